package app.bridge;

import android.view.Surface;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/** A capture session being opened; registered with its repository until it is finished. */
public class SessionHandle {
    public final SessionRegistry registry;
    public final CloseHelper closeHelper = new CloseHelper();
    private final List<Surface> surfaces;
    private boolean closed;

    public SessionHandle(SessionRegistry registry, List<Surface> surfaces) {
        this.registry = registry;
        this.surfaces = surfaces;
        // Registration happens under the registry lock in a LinkedHashSet, so the registry sees
        // sessions in creation order.
        synchronized (registry.lock) {
            registry.sessions.add(this);
        }
    }

    // a failed open finishes this session
    public void open(listenable.ListenableResult openFuture, Executor executor) {
        futures.FutureUtils.addCallback(openFuture, new ValueWrapper(1, this), executor);
    }

    /**
     * Repeat calls return early, so the surfaces are released only once.
     */
    public synchronized void finishClose() {
        if (closed) {
            return;
        }
        closed = true;
        for (Surface surface : surfaces) {
            surface.release();
        }
    }

    /** Releases whoever waits for this session's close. */
    public static class CloseHelper {
        /**
         * The latch has one count, so waiters are released once and further finish calls change
         * nothing.
         */
        public final CountDownLatch closed = new CountDownLatch(1);

        public void finish() {
            closed.countDown();
        }
    }
}
