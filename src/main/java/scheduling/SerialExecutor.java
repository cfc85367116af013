package scheduling;

import executors.SequentialExecutor;

import java.util.concurrent.Executor;

/** Runs tasks in order, one at a time, on a background executor. */
public final class SerialExecutor implements Executor {
    private final Executor serial;

    public SerialExecutor(Executor background) {
        // Each instance wraps background once, so tasks given to the same SerialExecutor share one
        // queue and run in submission order.
        this.serial = new SequentialExecutor(background);
    }

    @Override
    public void execute(Runnable task) {
        serial.execute(task);
    }
}
