package app.bridge;

import java.util.concurrent.ScheduledExecutorService;

import core.AsyncResults;
import listenable.ListenableResult;

/** The steps of one still capture (the capture pipeline). */
public class CaptureSequence {
    public final long timeoutNanos;
    public final ControlSession control;
    public final ScheduledExecutorService executor;
    public final CaptureTask captureTracker;

    public CaptureSequence(long timeoutNanos, ControlSession control, ScheduledExecutorService executor,
            CaptureTask captureTracker) {
        this.timeoutNanos = timeoutNanos;
        this.control = control;
        this.executor = executor;
        this.captureTracker = captureTracker;
    }

    /** Attaches a completion callback to the still request; the future ends with that request. */
    public ListenableResult submitStillCapture(StillCaptureHolder still) {
        return AsyncResults.wrap(new CallbackDispatcher(this, still));
    }

    public ListenableResult postCapture() {
        return AsyncResults.wrap(new CallbackDispatcher(3, new PostCaptureHolder(this)));
    }
}
