/*
 * Queues tasks and runs them in arrival order through a single drain loop on the delegate. The
 * running flag records whether a drain is scheduled, so at most one drain is submitted at a time.
 */
package executors;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs its tasks on the delegate one at a time, in the order they came. */
public final class SequentialExecutor implements Executor {
    private final Executor delegate;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private boolean running;

    public SequentialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(task);
        // Only a task that arrives while no drain is running schedules one; later tasks are picked
        // up by the drain already in progress.
        if (!running) {
            running = true;
            delegate.execute(this::drain);
        }
    }

    private void drain() {
        while (true) {
            Runnable task;
            synchronized (this) {
                task = tasks.poll();
                // running is cleared under the same lock as the empty poll, so a concurrent
                // execute either lands in this drain or schedules a new one.
                if (task == null) {
                    running = false;
                    return;
                }
            }
            // A task's RuntimeException is logged, so the rest of the queue still runs.
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e("SequentialExecutor", "Exception while executing runnable " + task, e);
            }
        }
    }
}
