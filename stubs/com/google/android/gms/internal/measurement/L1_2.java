// Stands in for CameraX's CameraCaptureCallbacks.createComboCallback (obfuscated L1_2).
package com.google.android.gms.internal.measurement;

import core.CaptureCallback;

public final class L1_2 {
    private L1_2() {
    }

    /** A callback that tells a, then b, of every event. */
    public static CaptureCallback j(CaptureCallback a, CaptureCallback b) {
        return new CaptureCallback() {
            @Override
            public void onCaptureStarted(int id) {
                a.onCaptureStarted(id);
                b.onCaptureStarted(id);
            }

            @Override
            public void onCaptureProcessProgressed(int id, int progress) {
                a.onCaptureProcessProgressed(id, progress);
                b.onCaptureProcessProgressed(id, progress);
            }

            @Override
            public void onCaptureCompleted(int id, Object result) {
                a.onCaptureCompleted(id, result);
                b.onCaptureCompleted(id, result);
            }
        };
    }
}
