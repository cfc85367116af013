package request;

import android.util.Size;
import android.view.Surface;

import function.EventConsumer;

import java.util.concurrent.Executor;

/** A producer's request for an input surface (SurfaceRequest). */
public class InputSurfaceRequest {
    public final Size resolution;
    public final boolean primary;
    public final boolean tenBitHdr;
    public Surface surface;
    private Executor transformExecutor;
    private EventConsumer transformListener;
    private Executor resultExecutor;
    private EventConsumer resultListener;

    public InputSurfaceRequest(Size resolution, boolean primary, boolean tenBitHdr) {
        this.resolution = resolution;
        this.primary = primary;
        this.tenBitHdr = tenBitHdr;
    }

    public synchronized void setTransformListener(Executor executor, EventConsumer listener) {
        transformExecutor = executor;
        transformListener = listener;
    }

    public synchronized void clearTransformListener() {
        transformExecutor = null;
        transformListener = null;
    }

    /** The producer's new transformation; the info given to the listener is whether it has a camera transform. */
    public synchronized void updateTransform(boolean hasCameraTransform) {
        // Without a listener the update is dropped, not kept for later.
        if (transformListener != null) {
            // Copied to a local so the task runs this listener even if it is cleared before the
            // task runs.
            EventConsumer listener = transformListener;
            transformExecutor.execute(() -> listener.accept(hasCameraTransform));
        }
    }

    public synchronized void provideSurface(Surface surface, Executor executor, EventConsumer listener) {
        this.surface = surface;
        resultExecutor = executor;
        resultListener = listener;
    }

    /** The producer is done with the surface; the provider's listener gets it back. */
    public synchronized void release() {
        // Surface and listener are read under the lock, so the callback gets the pair current at
        // release.
        Surface done = surface;
        EventConsumer listener = resultListener;
        // provideSurface must come first; otherwise resultExecutor is null and this throws.
        resultExecutor.execute(() -> listener.accept(done));
    }
}
