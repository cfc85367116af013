/*
 * Receives the finished task when a task it was added to completes.
 */
package tasks;

public interface TaskCompleteListener {
    void onComplete(TaskResult channelResult);
}
