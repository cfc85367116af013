package tasks;

import java.util.concurrent.Executor;

/** The outcome of an asynchronous task (the gms Task); PendingTask is its implementation. */
public interface TaskResult {
    /**
     * False while the task is pending and when it failed.
     */
    boolean isSuccessful();

    Object getResult();

    Exception getException();

    /** Calls listener once the task is done, at once if it already is. */
    TaskResult addOnCompleteListener(TaskCompleteListener listener);

    /** A task finished with what continuation returns for this one. */
    TaskResult continueWith(Executor executor, TaskContinuation continuation);

    /** A task that ends as the task continuation returns for this one ends. */
    TaskResult continueWithTask(Executor executor, TaskContinuation continuation);
}
