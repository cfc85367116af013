package tracking;

import app.dispatch.ItemState;

/** An item whose state a Tracker follows. */
public class TrackedItem {
    /**
     * Mutable and set without a lock. Tracker.update reads it under the tracker's lock.
     */
    public ItemState state;
    public final Runnable onStateSet;

    public TrackedItem(Runnable onStateSet) {
        this.onStateSet = onStateSet;
    }
}
