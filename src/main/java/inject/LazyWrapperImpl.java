/*
 * Caches the first result of its source behind double-checked locking; later gets return the
 * cached value without locking.
 */
package inject;

import lazyref.LazyWrapper;

import providers.LazySource;

/** Asks its source once and keeps the answer (Dagger DoubleCheck). */
public final class LazyWrapperImpl implements LazyWrapper, LazySource {
    /**
     * A private sentinel, so that a null from the source is cached too.
     */
    private static final Object UNSET = new Object();
    private LazySource source;
    private volatile Object instance = UNSET;

    public LazyWrapperImpl(LazySource source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = source.get();
                    instance = result;
                    // Dropping the source frees it. If source.get() throws, instance stays unset
                    // and the next get retries.
                    source = null;
                }
            }
        }
        return result;
    }
}
