package monitoring;

/** Monitoring annotations of a primitive set; EMPTY has none. */
public final class Defaults {
    public static final Defaults EMPTY = new Defaults();

    /**
     * Private, so EMPTY is the only instance and identity checks against it hold.
     */
    private Defaults() {
    }
}
