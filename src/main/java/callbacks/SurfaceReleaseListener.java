/*
 * Frees one processor input when its result arrives: it detaches and releases the texture and
 * surface, then lowers the processor's input count.
 */
package callbacks;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import effects.SurfaceProcessor;

import function.EventConsumer;

/** Frees an input surface of a processor once its producer is done with it. */
public final class SurfaceReleaseListener implements EventConsumer {
    private final SurfaceProcessor processor;
    private final SurfaceTexture texture;
    private final Surface surface;

    public SurfaceReleaseListener(SurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        // Detaching the frame listener before release stops callbacks from reaching a released
        // texture.
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        // The count drops before checkReadyToRelease, so the check sees this input as already
        // gone.
        processor.inputSurfaceCount--;
        processor.checkReadyToRelease();
    }
}
