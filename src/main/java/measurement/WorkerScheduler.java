package measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The host's single worker thread: runs tasks in order, never inline. */
public class WorkerScheduler {
    /**
     * One daemon thread runs tasks one at a time in submit order and does not keep the process
     * alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Measurement Worker");
        thread.setDaemon(true);
        return thread;
    });

    public void enqueue(Runnable task) {
        worker.execute(task);
    }
}
