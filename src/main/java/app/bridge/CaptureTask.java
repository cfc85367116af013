package app.bridge;

/** Clean-up after a capture (cancel the triggers it started). */
public interface CaptureTask {
    /**
     * AePreCaptureHolder's version clears its flag, so calling it more than once sends a single
     * cancel.
     */
    void complete();
}
