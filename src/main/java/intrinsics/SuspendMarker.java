package intrinsics;

/** The value a suspending call returns when it suspended. */
public final class SuspendMarker {
    /**
     * Compared by identity, so no ordinary result can equal it.
     */
    public static final Object COROUTINE_SUSPENDED = new Object();

    private SuspendMarker() {
    }
}
