/*
 * Stores events grouped by destination, with destinations kept in the order they first appear.
 */
package sync;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import runtime.Destination;
import runtime.EventRecord;

/** Keeps events, by destination, until they are uploaded. */
public class SyncMetrics {
    public final Map<Destination, List<EventRecord>> events = new LinkedHashMap<>();

    public synchronized void persist(Destination destination, EventRecord event) {
        // Creates a destination's list on first use and appends to it, so events keep arrival
        // order; synchronized so concurrent persists stay consistent.
        events.computeIfAbsent(destination, d -> new ArrayList<>()).add(event);
    }
}
