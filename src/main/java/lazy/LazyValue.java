package lazy;

import kotlin.jvm.functions.Function0;

/** Runs its initializer once, on first use, under a lock (Kotlin's synchronized lazy). */
public class LazyValue {
    private Function0 init;
    private Object value;

    public LazyValue(Function0 init) {
        this.init = init;
    }

    /**
     * A null init marks the value as computed. If invoke throws, init stays set and the next call
     * retries.
     */
    public synchronized Object getValue() {
        if (init != null) {
            value = init.invoke();
            init = null;
        }
        return value;
    }
}
