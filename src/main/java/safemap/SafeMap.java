package safemap;

/** A linked map kept in insertion order (SafeIterableMap); callers link the entries. */
public final class SafeMap {
    public int size;
    public MapEntry start;
    public MapEntry end;

    /**
     * Walks the list from start, taking time in proportion to size. Returns null when nothing
     * matches. Keys stored in entries must not be null.
     */
    public MapEntry get(Object key) {
        MapEntry e = start;
        while (e != null && !e.key.equals(key)) {
            e = e.next;
        }
        return e;
    }
}
