/*
 * updateEvent does no work on the event itself. It wraps this output and the event in a kind 24
 * TaskRunnable and leaves the choice of thread to the stored executor.
 */
package recording;

import app.dispatch.TaskRunnable;

import function.EventConsumer;

import java.util.concurrent.Executor;

/** Sends recording events to the app's listener on its executor. */
public class RecordingOutput {
    public final EventConsumer eventConsumer;
    private final Executor executor;

    public RecordingOutput(Executor executor, EventConsumer eventConsumer) {
        this.executor = executor;
        this.eventConsumer = eventConsumer;
    }

    public void updateEvent(RecordingEvent event) {
        executor.execute(new TaskRunnable(24, this, event));
    }
}
