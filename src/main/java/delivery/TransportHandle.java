/*
 * Hands an event request to a transport together with a callback for its scheduling.
 */
package delivery;

import transport.EventRequest;
import transport.ScheduleCallback;

/** Sends events (datatransport Transport). */
public interface TransportHandle {
    void submitTransformedRequest(EventRequest request, ScheduleCallback callback);
}
