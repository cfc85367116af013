/*
 * A future whose completer is handed to a resolver in the constructor. All Future and listener
 * calls pass to the inner SettableResult. The tag the resolver returns appears in toString.
 */
package concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import completer.CompleterResolver;
import listenable.ListenableResult;

/** A future whose completer goes to a resolver (CallbackToFutureAdapter); core.AsyncResults.wrap makes it. */
public class CallbackFuture implements ListenableResult {
    public final SettableResult inner = new SettableResult();
    private Object tag;

    public CallbackFuture(CompleterResolver resolver) {
        Completer completer = new Completer(inner);
        try {
            // The resolver may complete the future synchronously, before this constructor returns.
            tag = resolver.attachCompleter(completer);
        } catch (Exception e) {
            // If the resolver throws, the future fails with that exception. If the future had
            // already been set, the first outcome stands and this exception is dropped.
            completer.setException(e);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The inner cancel fails the future with a CancellationException. isCancelled then reports
        // true, and get throws that exception.
        return inner.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return inner.isCancelled();
    }

    @Override
    public boolean isDone() {
        return inner.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return inner.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return inner.get(timeout, unit);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        inner.addListener(listener, executor);
    }

    @Override
    public String toString() {
        // The tag is null when the resolver threw, giving "[tag=[null]]".
        return super.toString() + "[tag=[" + tag + "]]";
    }
}
