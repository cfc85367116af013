/*
 * Turns a capture request's outcome into a Completer result: completion sets null, failure sets an
 * IllegalStateException carrying the failure's reason code, and an aborted sequence sets one
 * saying the camera closed.
 */
package app.bridge;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import concurrent.Completer;

/** Kind 0 (the only one): a capture callback that ends completer with the request's outcome. */
public class StillCaptureRunnable extends CameraCaptureSession.CaptureCallback {
    private final Completer completer;

    public StillCaptureRunnable(int kind, Completer completer) {
        this.completer = completer;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        // Start and progress events are not overridden, so the completer waits for the final
        // outcome.
        completer.set(null);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        completer.setException(new IllegalStateException("Capture request failed with reason " + failure.getReason()));
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        completer.setException(new IllegalStateException("Capture request is cancelled because camera is closed"));
    }
}
