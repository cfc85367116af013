package lazyref;

/** A value made on first get and kept. */
public interface LazyWrapper {
    /**
     * Repeated calls give the same value once it is made.
     */
    Object get();
}
