/*
 * A ListenableResult built on a CompletableFuture. set, setException and cancel each return true
 * only when they are the first to complete it.
 */
package concurrent;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import listenable.ListenableResult;

/** A future finished by set or setException; the first completion wins. */
public class SettableResult implements ListenableResult {
    private final CompletableFuture<Object> future = new CompletableFuture<>();

    public boolean set(Object value) {
        return future.complete(value);
    }

    public boolean setException(Throwable t) {
        return future.completeExceptionally(t);
    }

    // A cancelled future fails with the project's CancellationException.
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // mayInterruptIfRunning is ignored. Because the project exception subclasses
        // CancellationException, isCancelled returns true afterwards, and get throws it directly
        // instead of an ExecutionException.
        return future.completeExceptionally(new CancellationException("Task was cancelled."));
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // The listener runs on the executor after success, failure or cancel. If the future is
        // already done, the executor receives it at once on the calling thread.
        future.whenComplete((value, error) -> executor.execute(listener));
    }
}
