package tasks;

/** Finishes its task (the gms TaskCompletionSource). */
public class TaskCompletion {
    public final PendingTask task = new PendingTask();

    public void setResult(Object value) {
        // A second completion of either kind throws here. Call complete to ignore it instead.
        if (!complete(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!task.finish(null, e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Completes with value unless the task is done; returns whether it did. */
    public boolean complete(Object value) {
        return task.finish(value, null);
    }
}
