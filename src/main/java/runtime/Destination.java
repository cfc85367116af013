/*
 * Identifies an upload target by backend name, extras bytes and priority, with value equality so
 * it can key the maps that hold pending uploads and stored events.
 */
package runtime;

import java.util.Arrays;
import java.util.Objects;

import priorities.DeliveryPriority;

/** Where events go: a backend, its extras and a priority (datatransport TransportContext). */
public final class Destination {
    public final String backendName;
    public final byte[] extras;
    public final DeliveryPriority priority;

    public Destination(String backendName, byte[] extras, DeliveryPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /**
     * Returns a new destination differing only in priority; the extras array is shared, not
     * copied, so changing its bytes affects both.
     */
    public Destination withPriority(DeliveryPriority p) {
        return new Destination(backendName, extras, p);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Destination)) {
            return false;
        }
        Destination d = (Destination) o;
        // Extras compare by content, so separate arrays holding the same bytes match; priority
        // compares by identity.
        return backendName.equals(d.backendName) && Arrays.equals(extras, d.extras) && priority == d.priority;
    }

    @Override
    public int hashCode() {
        // Hashes the extras by content, as equals does, so equal destinations land in the same map
        // bucket.
        return Objects.hash(backendName, Arrays.hashCode(extras), priority);
    }
}
