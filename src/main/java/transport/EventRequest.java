package transport;

import priorities.DeliveryPriority;

/** An event to send: its payload, priority and product data (nullable). */
public final class EventRequest {
    public final DeliveryPriority priority;
    public final Object payload;
    /**
     * Only productData is documented as nullable.
     */
    public final ProductMeta productData;

    public EventRequest(DeliveryPriority priority, Object payload, ProductMeta productData) {
        this.priority = priority;
        this.payload = payload;
        this.productData = productData;
    }
}
