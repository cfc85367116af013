package app.bridge;

import android.hardware.camera2.CameraCaptureSession;

import java.util.ArrayList;
import java.util.List;

/** The still request being built: the callbacks the camera calls for it. */
public class StillCaptureHolder {
    public final List<CameraCaptureSession.CaptureCallback> callbacks = new ArrayList<>();

    public void submit(StillCaptureRunnable cb) {
        // Each call appends one more callback; duplicates are not filtered.
        callbacks.add(cb);
    }
}
