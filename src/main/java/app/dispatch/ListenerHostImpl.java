/*
 * Collects capture listeners in a pending list until attach, then in the registry. Each add and
 * attach runs as a task on the executor, so with a serial executor a listener added before attach
 * moves into the registry and one added after goes straight in. Removal is handed to a
 * TaskRunnable on the same executor.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Executor;

import recording.CaptureListener;

/** Listeners wait as pending until the registry is attached; changes run on the executor. */
public final class ListenerHostImpl implements ListenerHost {
    public final Executor executor;
    private final ListenerRegistry registry = new ListenerRegistry();
    private final ArrayList<CaptureListener> pendingListeners = new ArrayList<>();
    private boolean attached;

    public ListenerHostImpl(Executor executor) {
        this.executor = executor;
    }

    @Override
    public ListenerRegistry getRegistry() {
        return registry;
    }

    @Override
    public Collection<CaptureListener> getPendingListeners() {
        // Returns the live list itself, not a copy.
        return pendingListeners;
    }

    public void addListener(CaptureListener listener) {
        executor.execute(() -> {
            if (attached) {
                registry.listeners.add(listener);
            } else {
                pendingListeners.add(listener);
            }
        });
    }

    /** Attaches the registry: pending listeners move into it. */
    public void attach() {
        executor.execute(() -> {
            attached = true;
            registry.listeners.addAll(pendingListeners);
            pendingListeners.clear();
        });
    }

    public void removeListener(CaptureListener listener) {
        executor.execute(new TaskRunnable(26, listener, this));
    }
}
