package store;

/** An event handed to a store handler. */
public class StoreEvent {
}
