/*
 * Runs one of two control actions chosen by a kind code: kind 0 applies the session config with
 * payload as its Completer, and any other kind removes payload as a wait listener, so the
 * payload's type must match the kind.
 */
package app.bridge;

import concurrent.Completer;

/** Kind 0: the control's session config update; kind 5: drops a wait listener. */
public class DispatchRunnable implements Runnable {
    private final int kind;
    private final ControlSession control;
    private final Object payload;

    public DispatchRunnable(int kind, ControlSession control, Object payload) {
        this.kind = kind;
        this.control = control;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (kind == 0) {
            control.updateSessionConfig((Completer) payload);
        } else {
            control.removeCaptureResultListener((WaitHolder) payload);
        }
    }
}
