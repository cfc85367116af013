package crash;

/** Gives the next task (a tasks.TaskResult). */
public interface TaskCallable {
    /**
     * May throw; the returned value is expected to be a task.
     */
    Object call() throws Exception;
}
