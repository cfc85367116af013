package tracking;

import app.dispatch.ItemState;
import app.dispatch.TaskRunnable;

import function.EventConsumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executor;

/** Follows pending and active items; active items with an active state are found by key. Its lock is itself. */
public class Tracker {
    public final HashSet<TrackedItem> active = new HashSet<>();
    public final HashSet<TrackedItem> pending = new HashSet<>();
    public final HashMap<Object, TrackedItem> byKey = new HashMap<>();
    private final Executor executor;
    private final EventConsumer listener;

    public Tracker(Executor executor, EventConsumer listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public synchronized void add(TrackedItem item) {
        pending.add(item);
    }

    public void setState(TrackedItem item, ItemState state) {
        // Runs on executor, so the new state may not be visible yet when setState returns.
        executor.execute(new TaskRunnable(21, item, state));
    }

    public void activate(TrackedItem item) {
        executor.execute(new TaskRunnable(22, this, item));
    }

    /** Indexes an active item whose state is active, then tells the listener the item changed. */
    public synchronized void update(TrackedItem item) {
        ItemState state = item.state;
        // Indexes the item only when it is active and every link to the flag is non-null. An item
        // that fails this check is not removed from byKey.
        if (active.contains(item) && state != null && state.key() != null && state.holder != null
                && ((StateFlag) state.holder.value).isActive()) {
            byKey.put(state.key(), item);
        }
        // The listener runs on every update, indexed or not, while the tracker's lock is held.
        listener.accept(item);
    }
}
