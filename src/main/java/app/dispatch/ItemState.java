package app.dispatch;

import holder.Holder;

/** The state given to a tracked item: its index key, its flag holder and a step run before it is set. */
public class ItemState {
    public final Holder holder;
    public final Runnable prepare;
    private final Object key;

    /**
     * All values are stored as given, with no null checks.
     */
    public ItemState(Object key, Holder holder, Runnable prepare) {
        this.key = key;
        this.holder = holder;
        this.prepare = prepare;
    }

    public Object key() {
        return key;
    }
}
