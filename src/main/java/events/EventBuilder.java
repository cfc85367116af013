/*
 * Gathers an event's fields in public fields and turns them into an EventRecord. It refuses to
 * build while any of five required fields is null.
 */
package events;

import java.util.Map;

import runtime.EncodedBody;
import runtime.EventRecord;

/** Collects an event's fields; build checks the required ones. */
public final class EventBuilder {
    public Map<String, String> metadata;
    public Long eventMillis;
    public Long uptimeMillis;
    public String transportName;
    public EncodedBody encodedPayload;
    public Integer code;
    public Integer productId;

    public EventRecord build() {
        // Each missing field's name is appended after a space. For example, no transportName and
        // no metadata gives "Missing required properties: transportName metadata".
        String missing = "";
        if (transportName == null) {
            missing += " transportName";
        }
        if (encodedPayload == null) {
            missing += " encodedPayload";
        }
        if (eventMillis == null) {
            missing += " eventMillis";
        }
        if (uptimeMillis == null) {
            missing += " uptimeMillis";
        }
        if (metadata == null) {
            missing += " metadata";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        // code and productId may stay null and are passed on as they are.
        return new EventRecord(metadata, eventMillis, uptimeMillis, transportName, encodedPayload, code, productId);
    }
}
