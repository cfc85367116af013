package store;

/** Handles one store event. */
public interface StoreHandler {
    /**
     * Returns the handler's result as an untyped Object.
     */
    Object handle(StoreEvent event);
}
