package core;

/** Told the progress of capture requests; every method does nothing unless overridden. */
public abstract class CaptureCallback {
    public void onCaptureStarted(int id) {
    }

    /**
     * progress is reported per capture id; no range is enforced here.
     */
    public void onCaptureProcessProgressed(int id, int progress) {
    }

    public void onCaptureCompleted(int id, Object result) {
    }
}
