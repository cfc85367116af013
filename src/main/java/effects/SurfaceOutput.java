/*
 * Hands out its surface together with a close listener and an executor. A close request made
 * before getSurface is remembered and replayed once the listener is registered.
 */
package effects;

import android.view.Surface;

import app.dispatch.TaskRunnable;

import function.EventConsumer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** An output surface of a processor; a close request reaches its listener on its executor. */
public class SurfaceOutput {
    private final Surface surface;
    private Executor executor;
    private EventConsumer listener;
    private boolean closeRequested;
    public boolean closed;

    public SurfaceOutput(Surface surface) {
        this.surface = surface;
    }

    /**
     * Registering replaces any earlier listener and executor; a pending close request is forwarded
     * after the lock is released.
     */
    public Surface getSurface(Executor executor, EventConsumer listener) {
        boolean pending;
        synchronized (this) {
            this.executor = executor;
            this.listener = listener;
            pending = closeRequested;
        }
        if (pending) {
            requestClose();
        }
        return surface;
    }

    /**
     * With no listener yet, it only records the request. Once the output is closed, it does
     * nothing. Otherwise the listener, wrapped in an AtomicReference, goes to a task on the
     * executor.
     */
    public void requestClose() {
        synchronized (this) {
            if (listener == null) {
                closeRequested = true;
                return;
            }
            if (closed) {
                return;
            }
        }
        executor.execute(new TaskRunnable(15, this, new AtomicReference<>(listener)));
    }

    /**
     * Marks the output closed so that later close requests are ignored.
     */
    public synchronized void close() {
        closed = true;
    }
}
