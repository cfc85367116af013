/*
 * Builds future chains on settable results. A listener copies a source future's outcome into a new
 * result and unwraps ExecutionException, so the original cause reaches the next stage or callback.
 */
package futures;

import concurrent.SettableResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import listenable.ListenableResult;

public final class FutureUtils {
    private FutureUtils() {
    }

    /** Mirrors f; cancelling the mirror does nothing. */
    public static ListenableResult nonCancellable(ListenableResult f) {
        SettableResult out = new SettableResult() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                // Refusing the cancel leaves out unchanged, so it still takes f's outcome.
                return false;
            }
        };
        propagate(f, out);
        return out;
    }

    /** Once in succeeds, fn's future for its value (fn runs on e); a failure passes through. */
    public static ListenableResult transformAsync(ListenableResult in, AsyncTransform fn, Executor e) {
        SettableResult out = new SettableResult();
        in.addListener(() -> {
            try {
                // in.get() does not block here because the listener runs after in is done. If fn
                // throws, out fails with that throwable.
                propagate(fn.apply(in.get()), out);
            } catch (ExecutionException ex) {
                out.setException(ex.getCause());
            } catch (Throwable t) {
                out.setException(t);
            }
        }, e);
        return out;
    }

    /** Tells cb, on e, how f ended. */
    public static void addCallback(ListenableResult f, FutureListener cb, Executor e) {
        // The listener runs on e after f is done. Failures are unwrapped to their cause before
        // onFailure, and onSuccess is called outside the try.
        f.addListener(() -> {
            Object value;
            try {
                value = f.get();
            } catch (ExecutionException ex) {
                cb.onFailure(ex.getCause());
                return;
            } catch (Throwable t) {
                cb.onFailure(t);
                return;
            }
            cb.onSuccess(value);
        }, e);
    }

    /**
     * Runs directly on the thread that completes from, so to settles without an executor hop. A
     * cancelled from fails to with the CancellationException thrown by get.
     */
    private static void propagate(ListenableResult from, SettableResult to) {
        from.addListener(() -> {
            try {
                to.set(from.get());
            } catch (ExecutionException ex) {
                to.setException(ex.getCause());
            } catch (Throwable t) {
                to.setException(t);
            }
        }, Runnable::run);
    }
}
