/*
 * Holds one built event: its metadata, two timestamps, the transport name, the encoded payload,
 * and an optional code and product id.
 */
package runtime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A built event (datatransport EventInternal). */
public final class EventRecord {
    public final Map<String, String> metadata;
    public final long eventMillis;
    public final long uptimeMillis;
    public final String transportName;
    public final EncodedBody encodedPayload;
    /**
     * Boxed, so these may be null when the event has none.
     */
    public final Integer code;
    public final Integer productId;

    public EventRecord(Map<String, String> metadata, long eventMillis, long uptimeMillis, String transportName, EncodedBody encodedPayload, Integer code, Integer productId) {
        // Copies the metadata into a new map and wraps it read-only, so later changes to the
        // caller's map never reach the record; a null map throws here.
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.transportName = transportName;
        this.encodedPayload = encodedPayload;
        this.code = code;
        this.productId = productId;
    }
}
