/*
 * A one-shot task outcome: finish records a value or an exception once and then notifies the
 * listeners registered so far, and a listener added later runs at once. Continuations chain new
 * tasks: each waits for this task, runs a step on the given executor, and finishes the next task
 * with the step's value, with the outcome of a task the step returns, or with the step's
 * exception.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** A task finished once by its TaskCompletion; listeners run on the finishing thread. */
public class PendingTask implements TaskResult {
    private final List<TaskCompleteListener> listeners = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception exception;

    /**
     * Returns false and changes nothing if the task is already done, so the first completion wins;
     * TaskCompletion turns a false into IllegalStateException.
     */
    boolean finish(Object value, Exception error) {
        List<TaskCompleteListener> waiting;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            result = value;
            exception = error;
            // Listeners are copied and cleared under the lock but called outside it, so none runs
            // while the lock is held and each runs once.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (TaskCompleteListener listener : waiting) {
            listener.onComplete(this);
        }
        return true;
    }

    @Override
    public synchronized boolean isSuccessful() {
        // A task that is not yet done counts as unsuccessful, as does one finished with an
        // exception.
        return done && exception == null;
    }

    @Override
    public synchronized Object getResult() {
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    @Override
    public TaskResult addOnCompleteListener(TaskCompleteListener listener) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                return this;
            }
        }
        // The task is already done, so the listener runs immediately on the caller's thread.
        listener.onComplete(this);
        return this;
    }

    @Override
    public TaskResult continueWith(Executor executor, TaskContinuation continuation) {
        return chain(executor, false, () -> continuation.then(this));
    }

    @Override
    public TaskResult continueWithTask(Executor executor, TaskContinuation continuation) {
        return chain(executor, true, () -> continuation.then(this));
    }

    /** Runs step on the result of a successful task and ends as its task ends; a failure passes on. */
    public PendingTask onSuccessTask(Executor executor, SuccessStep step) {
        return chain(executor, true, () -> {
            // Runs only after finish, so a failed task has an exception to rethrow, and that
            // exception fails the next task.
            if (!isSuccessful()) {
                throw getException();
            }
            return step.then(getResult());
        });
    }

    // Once done, runs step on executor; the next task takes its value, or mirrors the task it returns.
    private PendingTask chain(Executor executor, boolean nested, Callable<Object> step) {
        PendingTask next = new PendingTask();
        // The step runs on executor, not on the thread that finished this task.
        addOnCompleteListener(task -> executor.execute(() -> {
            try {
                Object value = step.call();
                // In nested mode the step's value is a task, and next finishes only when that task
                // does, copying its result and exception.
                if (nested) {
                    ((TaskResult) value).addOnCompleteListener(t -> next.finish(t.getResult(), t.getException()));
                } else {
                    next.finish(value, null);
                }
            } catch (Exception e) {
                // Any exception from the step, including a rethrown failure, finishes next as
                // failed.
                next.finish(null, e);
            }
        }));
        return next;
    }
}
