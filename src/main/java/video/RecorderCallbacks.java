/*
 * Routes a recorder's audio errors onto an executor instead of the calling thread, and exposes an
 * error consumer built around this object.
 */
package video;

import app.dispatch.TaskRunnable;

import consumers.ConsumerTask;

import function.EventConsumer;

import recording.RecordingOutput;

import java.util.concurrent.Executor;

/** A recorder's audio source callbacks; audio errors reach errorConsumer on the executor. */
public class RecorderCallbacks {
    /**
     * A field initializer, so it is built before the constructor body sets output and executor.
     */
    public final EventConsumer errorConsumer = new ConsumerTask(3, this, null);
    public final RecordingOutput output;
    private final Executor executor;

    public RecorderCallbacks(RecordingOutput output, Executor executor) {
        this.output = output;
        this.executor = executor;
    }

    public void onAudioError(Throwable error) {
        // Hands the error to the executor, so it is handled off the reporting thread in the
        // executor's order.
        executor.execute(new TaskRunnable(29, this, error));
    }
}
