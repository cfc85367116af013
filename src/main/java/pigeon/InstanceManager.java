/*
 * Maps non-negative identifiers to objects, with each identifier added at most once. Both methods
 * lock the manager, so adds and lookups from different threads work on one consistent map.
 */
package pigeon;

import java.util.HashMap;
import java.util.Map;

/** The objects that Dart refers to by identifier. */
public final class InstanceManager {
    private final Map<Long, Object> instances = new HashMap<>();

    public synchronized void add(long identifier, Object instance) {
        if (identifier < 0) {
            throw new IllegalArgumentException("Identifier must be >= 0: " + identifier);
        }
        // A duplicate throws instead of replacing the entry, so an identifier stays bound to its
        // first instance.
        if (instances.containsKey(identifier)) {
            throw new IllegalArgumentException("Identifier has already been added: " + identifier);
        }
        instances.put(identifier, instance);
    }

    /**
     * Unknown identifiers give null.
     */
    public synchronized Object getInstance(long identifier) {
        return instances.get(identifier);
    }
}
