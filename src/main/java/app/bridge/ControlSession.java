/*
 * Keeps a camera session's repeating request and hands its capture results out.
 * updateSessionConfigAsync reapplies the builder's request as the repeating one and resolves
 * waiting completers at the first result for that exact request; capture sends a one-off request
 * from the same builder with one key set briefly. Result handling and listener changes are run as
 * tasks on executor.
 */
package app.bridge;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import concurrent.Completer;
import core.AsyncResults;
import listenable.ListenableResult;

/** The camera control: owns the repeating request and hands capture results to listeners. */
public class ControlSession extends CameraCaptureSession.CaptureCallback {
    public final Executor executor;
    public final MeteringControl meteringControl = new MeteringControl(this);
    public final CaptureRequest.Builder request;
    public CameraCaptureSession session;
    // Touched on executor only.
    private final List<WaitHolder> listeners = new ArrayList<>();
    /**
     * Identity of the last request set as repeating; only a result for this exact object resolves
     * configDone.
     */
    private CaptureRequest applied;
    private final List<Completer> configDone = new ArrayList<>();

    /** executor must be serial; session stays null while the camera is inactive. */
    public ControlSession(Executor executor, CaptureRequest.Builder request) {
        this.executor = executor;
        this.request = request;
    }

    /** Re-applies the repeating request; the future ends at its first result. */
    public ListenableResult updateSessionConfigAsync() {
        return AsyncResults.wrap(new CallbackDispatcher(0, this));
    }

    void updateSessionConfig(Completer done) {
        if (session == null) {
            done.setException(new IllegalStateException("Camera is not active."));
            return;
        }
        try {
            CaptureRequest r = request.build();
            session.setRepeatingRequest(r, this, null);
            applied = r;
            // If a later call replaces applied first, this completer is resolved at the newer
            // request's result instead.
            configDone.add(done);
        } catch (CameraAccessException | RuntimeException e) {
            done.setException(e);
        }
    }

    /** Sends one request: the repeating one with key set to value. False while inactive. */
    boolean capture(CaptureRequest.Key<Integer> key, int value, CameraCaptureSession.CaptureCallback cb)
            throws CameraAccessException {
        if (session == null) {
            return false;
        }
        request.set(key, value);
        CaptureRequest r = request.build();
        // Cleared right after build, so the trigger goes into this one request and not into later
        // repeating ones.
        request.set(key, null);
        session.capture(r, cb, null);
        return true;
    }

    public void addCaptureResultListener(WaitHolder listener) {
        executor.execute(() -> listeners.add(listener));
    }

    public void removeCaptureResultListener(WaitHolder listener) {
        executor.execute(() -> listeners.remove(listener));
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult result) {
        executor.execute(() -> {
            // Matched by identity: a result for an older repeating request leaves the completers
            // waiting.
            if (r == applied) {
                for (Completer done : configDone) {
                    done.set(null);
                }
                configDone.clear();
            }
            // Iterates over a copy because an accepting listener is removed inside the loop.
            for (WaitHolder listener : new ArrayList<>(listeners)) {
                if (listener.onCaptureResult(result)) {
                    listeners.remove(listener);
                }
            }
        });
    }
}
