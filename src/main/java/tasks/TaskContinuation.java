/*
 * Computes the next value from a finished task; a thrown exception fails the chained task.
 */
package tasks;

public interface TaskContinuation {
    Object then(TaskResult task) throws Exception;
}
