package core;

import completer.CompleterResolver;
import concurrent.CallbackFuture;
import concurrent.TaskResults;
import tasks.TaskResult;

public final class AsyncResults {
    private AsyncResults() {
    }

    /** A future whose completer is handed to resolver; it fails if the resolver throws. */
    public static CallbackFuture wrap(CompleterResolver resolver) {
        return new CallbackFuture(resolver);
    }

    /**
     * A task that already holds value.
     */
    public static TaskResult completed(Object value) {
        return TaskResults.completed(value);
    }
}
