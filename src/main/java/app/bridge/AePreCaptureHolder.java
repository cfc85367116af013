package app.bridge;

import core.AsyncResults;
import listenable.ListenableResult;

/** The AE precapture step of a still capture. */
public class AePreCaptureHolder implements CaptureTask {
    public final ControlSession control;
    public final PreCaptureState result = new PreCaptureState();

    public AePreCaptureHolder(ControlSession control) {
        this.control = control;
    }

    /** Triggers AE precapture; the future ends when that request does. */
    public ListenableResult preCapture() {
        return AsyncResults.wrap(new CallbackDispatcher(2, this));
    }

    @Override
    public void complete() {
        // The precapture is cancelled only if one was triggered. The flag is cleared so that a
        // second call sends nothing.
        if (result.preCaptureTriggered) {
            control.meteringControl.cancelPrecapture();
            result.preCaptureTriggered = false;
        }
    }
}
