package effects;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import callbacks.SurfaceReleaseListener;

import function.EventConsumer;

import request.InputSurfaceRequest;

/** Frees an input surface once its producer is done with it, after dropping the request's transform listener. */
public final class InputSurfaceReleaseListener implements EventConsumer {
    private final InputSurfaceRequest request;
    private final SurfaceReleaseListener release;

    public InputSurfaceReleaseListener(SurfaceProcessor processor, InputSurfaceRequest request, SurfaceTexture texture, Surface surface) {
        this.request = request;
        // The processor, texture and surface are handed to the listener that frees them.
        release = new SurfaceReleaseListener(processor, texture, surface);
    }

    @Override
    public void accept(Object result) {
        // The request's transform listener is dropped before the surface and texture are released.
        request.clearTransformListener();
        release.accept(result);
    }
}
