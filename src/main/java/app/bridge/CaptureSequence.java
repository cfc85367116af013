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

    /** The future ends with the still request. */
    public ListenableResult submitStillCapture(StillCaptureHolder still) {
        return AsyncResults.wrap(new CallbackDispatcher(this, still));
    }

    /** Waits for 3A to settle once converge ends true. */
    public ListenableResult waitFor3A(ListenableResult converge) {
        // The next step runs on the control's executor, not on this sequence's scheduled executor.
        return futures.FutureUtils.transformAsync(converge, new CallbackDispatcher(0, this), control.executor);
    }

    public ListenableResult postCapture() {
        // The holder carries this sequence to the post-capture callback.
        return AsyncResults.wrap(new CallbackDispatcher(3, new PostCaptureHolder(this)));
    }
}
