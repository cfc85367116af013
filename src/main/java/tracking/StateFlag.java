package tracking;

/** Whether an item's state is active. */
public interface StateFlag {
    /**
     * Tracker indexes an item by key only while this returns true.
     */
    boolean isActive();
}
