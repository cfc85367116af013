/*
 * Extends the single-input processor to two input textures. Input and output surfaces are handed
 * to the GL thread as tasks, and each frame updates both textures and draws into every output
 * surface.
 */
package dual;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.dispatch.TaskRunnable;

import effects.SurfaceOutput;
import effects.SurfaceProcessor;

import pairs.PairingConfig;

import request.InputSurfaceRequest;

/** Renders a primary and a secondary input together into the outputs (DualSurfaceProcessor). */
public class DualSurfaceProcessor extends SurfaceProcessor implements PairingConfig {
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;

    @Override
    public void onInputSurface(InputSurfaceRequest request) {
        // Queues task kind 16 on the GL thread, in place of the base class's kind 14.
        glExecutor.execute(new TaskRunnable(16, this, request));
    }

    @Override
    public void onOutputSurface(SurfaceOutput output) {
        glExecutor.execute(new TaskRunnable(17, this, output));
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Frames are dropped until both textures exist. Each render is stamped with the secondary
        // texture's timestamp, and this override neither checks releaseRequested nor completes
        // pending snapshots.
        if (primaryTexture == null || secondaryTexture == null) {
            return;
        }
        primaryTexture.updateTexImage();
        secondaryTexture.updateTexImage();
        for (Surface surface : outputSurfaces.values()) {
            renderer.render(secondaryTexture.getTimestamp(), surface);
        }
    }
}
