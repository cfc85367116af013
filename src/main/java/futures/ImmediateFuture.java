package futures;

import concurrent.SettableResult;

/** A future that is already done. */
public final class ImmediateFuture extends SettableResult {
    public static final ImmediateFuture EMPTY = new ImmediateFuture();

    /**
     * Private, so EMPTY is the only instance, and it is set to null before anyone can see it.
     */
    private ImmediateFuture() {
        set(null);
    }
}
