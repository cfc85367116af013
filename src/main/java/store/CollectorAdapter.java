/*
 * Forwards each emitted value to another collector without changing it.
 */
package store;

import flow.ValueCollector;

/** Passes each value on to the downstream collector. */
public final class CollectorAdapter implements ValueCollector {
    private final ValueCollector downstream;

    public CollectorAdapter(ValueCollector downstream, int kind) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, coroutines.Resumable continuation) {
        // Passes the same continuation on and returns whatever downstream returns.
        return downstream.emit(value, continuation);
    }
}
