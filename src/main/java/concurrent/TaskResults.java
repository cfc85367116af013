package concurrent;

import tasks.PendingTask;
import tasks.TaskCompletion;

public final class TaskResults {
    private TaskResults() {
    }

    /** A task that has already succeeded with value. */
    public static PendingTask completed(Object value) {
        TaskCompletion completion = new TaskCompletion();
        // Completed before it is returned, so callers never receive it pending.
        completion.complete(value);
        return completion.task;
    }
}
