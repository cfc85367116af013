package app.dispatch;

import androidx.lifecycle.Observer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Forwards live data values to a subscriber on its executor while it is subscribed. */
public final class ActiveObserver implements Observer {
    /**
     * Starts true, so values are delivered until it is cleared.
     */
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final DataObserver delegate;
    private final Executor executor;

    public ActiveObserver(Executor executor, DataObserver delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void onChanged(Object value) {
        // Each value is delivered in its own task, so the delivery order is the executor's order.
        executor.execute(new TaskRunnable(3, this, value));
    }
}
