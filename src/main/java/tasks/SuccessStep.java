package tasks;

/** The next task to run after a successful one. */
public interface SuccessStep {
    /**
     * The returned task decides how the chained task ends. Returning null ends it with an
     * exception.
     */
    PendingTask then(Object result) throws Exception;
}
