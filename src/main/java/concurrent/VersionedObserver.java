package concurrent;

import app.bridge.ValueWrapper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Delivers the latest value of a source to an observer on its executor. Updates made before a
 * queued delivery runs are coalesced into one.
 */
public class VersionedObserver {
    // the version the observer had seen when a delivery was queued; null when none is queued
    public final AtomicReference<Integer> pendingVersion = new AtomicReference<>();
    private final Executor executor;
    private final Consumer<Object> observer;
    private Object value;
    private int version;
    private int seenVersion;

    public VersionedObserver(Executor executor, Consumer<Object> observer) {
        this.executor = executor;
        this.observer = observer;
    }

    /**
     * For example, setValue(a) then setValue(b) before the queued task runs takes version from 1
     * to 2, queues one task, and delivers only b.
     */
    public void setValue(Object newValue) {
        // All state shares this lock, so value and version change together.
        synchronized (pendingVersion) {
            value = newValue;
            version++;
            // A delivery is already queued and will read this newer value, so no second task is
            // posted.
            if (pendingVersion.get() != null) {
                return;
            }
            // Records the version seen when the delivery was queued; a non-null value marks it
            // pending.
            pendingVersion.set(seenVersion);
        }
        // Posted outside the lock, so the lock is not held while the executor accepts the task.
        executor.execute(() -> new ValueWrapper(30, this).consumePendingValue());
    }

    public int currentVersion() {
        synchronized (pendingVersion) {
            return version;
        }
    }

    public void dispatch() {
        Object current;
        synchronized (pendingVersion) {
            current = value;
            // Marks every version up to this one as seen.
            seenVersion = version;
        }
        // The observer runs without the lock, so it may call setValue itself.
        observer.accept(current);
    }
}
