/*
 * A set whose elements are stored as keys of a BuildingMap with the value TRUE, in insertion
 * order. build() sets the map's frozen flag, after which both add here and put on the map throw.
 */
package building;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A set over the keys of a BuildingMap, in insertion order; build() makes both read-only.
 */
public class BuildingSet extends AbstractSet {

    private final BuildingMap backing;

    public BuildingSet(BuildingMap backing) {
        this.backing = backing;
    }

    @Override
    public boolean add(Object element) {
        if (backing.frozen) {
            throw new UnsupportedOperationException();
        }
        // Returns true only for a new element, because put returns null only when the key had no
        // previous value.
        return backing.put(element, Boolean.TRUE) == null;
    }

    @Override
    public Iterator iterator() {
        // Wrapped as unmodifiable, so removing through the iterator throws even before build.
        return java.util.Collections.unmodifiableSet(backing.keySet()).iterator();
    }

    @Override
    public int size() {
        return backing.size();
    }

    public BuildingSet build() {
        backing.frozen = true;
        return this;
    }
}
