package building;

import java.util.LinkedHashMap;

/**
 * Insertion-ordered map that turns read-only once the set over it is built.
 */
public class BuildingMap extends LinkedHashMap {

    /**
     * Set only by BuildingSet.build, and nothing shown sets it back.
     */
    boolean frozen;

    public BuildingMap(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public Object put(Object key, Object value) {
        // Every put after freezing throws, including those from BuildingSet.add.
        if (frozen) {
            throw new UnsupportedOperationException();
        }
        return super.put(key, value);
    }
}
