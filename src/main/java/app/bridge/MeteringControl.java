/*
 * Sends one-off AE precapture trigger requests through the control's capture path. startPrecapture
 * reports every outcome through its completer: an inactive session or access error fails it at
 * once, otherwise a StillCaptureRunnable ends it with the request's result. cancelPrecapture sends
 * the cancel trigger with no callback and only logs an access error.
 */
package app.bridge;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import concurrent.Completer;

/** Auto-exposure precapture of the control's camera. */
public class MeteringControl {
    private final ControlSession control;

    MeteringControl(ControlSession control) {
        this.control = control;
    }

    /** Sends one AE precapture trigger; completer ends when that request completes, fails or is cancelled. */
    public void startPrecapture(Completer completer) {
        try {
            if (!control.capture(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START, new StillCaptureRunnable(0, completer))) {
                completer.setException(new IllegalStateException("Camera is not active."));
            }
        } catch (CameraAccessException e) {
            completer.setException(e);
        }
    }

    void cancelPrecapture() {
        try {
            // The false return for an inactive session is ignored, so nothing is sent then.
            control.capture(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL, null);
        } catch (CameraAccessException e) {
            Log.e("MeteringControl", "Failed to cancel AE precapture", e);
        }
    }
}
