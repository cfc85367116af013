package processing;

import java.util.function.Consumer;

/** An edge between pipeline nodes: what is accepted goes to its consumer. */
public final class Signal {
    public Consumer<Object> consumer;

    public void accept(Object value) {
        // Accepting before a consumer is set fails at once rather than dropping the value.
        if (consumer == null) {
            throw new IllegalStateException("No consumer is set on this edge");
        }
        consumer.accept(value);
    }
}
