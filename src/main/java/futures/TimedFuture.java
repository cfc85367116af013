/*
 * Forwards the input future's value or failure to a completer. If the input is still pending, it
 * also schedules a timer that, after timeoutMillis, sets the completer to null and cancels the
 * input. Completion of the input cancels that timer.
 */
package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import completer.CompleterResolver;
import concurrent.Completer;
import listenable.ListenableResult;

/** Kind 1 (the only one): passes input's outcome on, or null when input is not done in time. */
public final class TimedFuture implements CompleterResolver {
    private final long timeoutMillis;
    private final ListenableResult input;
    private final ScheduledExecutorService scheduler;

    public TimedFuture(int kind, long timeoutMillis, ListenableResult input, ScheduledExecutorService scheduler) {
        this.timeoutMillis = timeoutMillis;
        this.input = input;
        this.scheduler = scheduler;
    }

    @Override
    public Object attachCompleter(Completer completer) {
        // The listener runs inline on whichever thread finishes input. An ExecutionException is
        // unwrapped, so the completer gets the task's own failure.
        input.addListener(() -> {
            try {
                completer.set(input.get());
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (Exception e) {
                completer.setException(e);
            }
        }, Runnable::run);
        // Input that is already done was handled by the listener above, so no timer is needed.
        if (!input.isDone()) {
            ScheduledFuture<?> timeout = scheduler.schedule(() -> {
                completer.set(null);
                input.cancel(true);
            }, timeoutMillis, TimeUnit.MILLISECONDS);
            input.addListener(() -> timeout.cancel(false), Runnable::run);
        }
        return "TimeoutFuture[" + input + "]";
    }
}
