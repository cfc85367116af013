package exec;

import android.util.Log;

import java.util.concurrent.Executor;

/**
 * Runs each task on the delegate and logs, rather than throws, what a task throws.
 */
public final class ExecutorHandle implements Executor {

    private final Executor delegate;

    public ExecutorHandle(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable runnable) {
        delegate.execute(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                Log.e("Executor", "Background execution failure.", e);
            }
        });
    }
}
