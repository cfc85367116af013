package inject;

/** An instance given from the start (Dagger InstanceFactory). */
public final class ValueHolder {
    /**
     * Fixed at construction; no work happens on access.
     */
    public final Object instance;

    public ValueHolder(Object instance) {
        this.instance = instance;
    }
}
