/*
 * Resolves its future with null at whichever capture event comes first: start, completion, failure
 * or abort, so a failed request also ends without an exception. The completer is public and set
 * from outside; while it is null, events are ignored.
 */
package app.bridge;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import concurrent.CallbackFuture;
import concurrent.Completer;
import core.AsyncResults;

/** A capture callback whose future ends with null at the request's first event. */
public class RequestHolder extends CameraCaptureSession.CaptureCallback {
    public Completer completer;
    public final CallbackFuture future = AsyncResults.wrap(new CallbackDispatcher(1, this));

    private void done() {
        if (completer != null) {
            completer.set(null);
        }
        // Cleared so later events of the same request do nothing.
        completer = null;
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
        done();
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        done();
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        done();
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        done();
    }
}
