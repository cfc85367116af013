package function;

/** Receives one event (Consumer). */
public interface EventConsumer {
    /**
     * Receives one event; its type is set by the caller.
     */
    void accept(Object value);
}
