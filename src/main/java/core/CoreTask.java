package core;

import effects.SurfaceProcessor;

import function.EventConsumer;

import request.InputSurfaceRequest;

/** Kind 26: a transformation of the input picks the renderer's input mode. */
public final class CoreTask implements EventConsumer {
    private final int kind;
    private final Object target;
    private final Object payload;

    public CoreTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Other kinds are ignored. info must be a Boolean; a null only fails when tenBitHdr is true,
     * because && stops early.
     */
    @Override
    public void accept(Object info) {
        if (kind == 26) {
            // YUV input for 10-bit HDR with a camera transform, else the default.
            ((SurfaceProcessor) target).renderer.yuvInput = ((InputSurfaceRequest) payload).tenBitHdr && (Boolean) info;
        }
    }
}
