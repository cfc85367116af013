package core;

import effects.SurfaceProcessor;

import function.EventConsumer;

import request.InputSurfaceRequest;

/** Kind 26: a transformation of the input picks the renderer's input mode. */
public final class CoreTask implements EventConsumer {
    private final int kind;
    private final Object a;
    private final Object b;

    public CoreTask(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void accept(Object info) {
        if (kind == 26) {
            // YUV input for 10-bit HDR with a camera transform, else the default.
            ((SurfaceProcessor) a).renderer.yuvInput = ((InputSurfaceRequest) b).tenBitHdr && (Boolean) info;
        }
    }
}
