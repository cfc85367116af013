package storage;

import java.util.LinkedHashMap;
import java.util.Map;

import runtime.Destination;

/** Schedules uploads: each destination waits with the attempt number of its next upload. */
public class StoreConfig {
    public final Map<Destination, Integer> pending = new LinkedHashMap<>();

    /**
     * Scheduling the same destination again replaces its attempt but keeps its original position
     * in iteration order.
     */
    public synchronized void schedule(Destination destination, int attempt) {
        pending.put(destination, attempt);
    }
}
