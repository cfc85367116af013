/*
 * Owns a dedicated GL HandlerThread. Snapshot, input, output and release calls post their work to
 * it, so the renderer's state is changed from that thread. Each available frame of an input
 * texture is drawn into every output surface, and waiting snapshot futures complete after that
 * draw. release only records the request; teardown waits until no input surface is counted.
 */
package effects;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import app.dispatch.TaskRunnable;

import concurrent.CallbackFuture;

import request.InputSurfaceRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** Renders an input surface into output surfaces on its own GL thread (DefaultSurfaceProcessor). */
public class SurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final List<SnapshotRequest> pendingRequests = new ArrayList<>();
    public final Map<SurfaceOutput, Surface> outputSurfaces = new LinkedHashMap<>();
    public final SurfaceRenderer renderer = new SurfaceRenderer();
    public final Handler glHandler;
    public final Executor glExecutor;
    public int inputSurfaceCount;
    private boolean releaseRequested;

    public SurfaceProcessor() {
        HandlerThread thread = new HandlerThread("GL Thread");
        thread.start();
        glHandler = new Handler(thread.getLooper());
        glExecutor = glHandler::post;
        // init is the first task queued, so the renderer records the GL thread before any later
        // task checks against it.
        glExecutor.execute(renderer::init);
    }

    /** A JPEG snapshot of the next frame; the future ends once it is drawn. */
    public CallbackFuture snapshot(int jpegQuality, int rotationDegrees) {
        // Each call queues a SnapshotRequest on the GL thread; onFrameAvailable completes whatever
        // sits in pendingRequests with null, not with image bytes.
        return new CallbackFuture(completer -> {
            glExecutor.execute(new TaskRunnable(12, this, new SnapshotRequest(jpegQuality, rotationDegrees, completer)));
            return "snapshot";
        });
    }

    public void onInputSurface(InputSurfaceRequest request) {
        glExecutor.execute(new TaskRunnable(14, this, request));
    }

    public void onOutputSurface(SurfaceOutput output) {
        glExecutor.execute(new TaskRunnable(13, this, output));
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Once release has been asked for, frames are ignored, so nothing draws into outputs that
        // are being torn down.
        if (releaseRequested) {
            return;
        }
        texture.updateTexImage();
        for (Surface surface : outputSurfaces.values()) {
            renderer.render(texture.getTimestamp(), surface);
        }
        // Waiting snapshot requests are completed only after every output has been drawn, and then
        // the list is emptied so each one completes once.
        for (SnapshotRequest request : pendingRequests) {
            request.completer.set(null);
        }
        pendingRequests.clear();
    }

    /**
     * Only the flag is set here, on the GL thread. While input surfaces are still counted,
     * teardown happens on a later checkReadyToRelease call.
     */
    public void release() {
        glExecutor.execute(() -> {
            releaseRequested = true;
            checkReadyToRelease();
        });
    }

    /** Once release is asked for and no input surface is left, the outputs and the GL thread go. */
    public void checkReadyToRelease() {
        // Both conditions must hold. Outputs are closed before the map is cleared, and quitSafely
        // lets tasks already due in the queue run before the looper stops.
        if (releaseRequested && inputSurfaceCount == 0) {
            for (SurfaceOutput output : outputSurfaces.keySet()) {
                output.close();
            }
            outputSurfaces.clear();
            renderer.release();
            glHandler.getLooper().quitSafely();
        }
    }
}
