package concurrent;

/** Finishes the future it was created for; false once that future is done. */
public final class Completer {
    private final SettableResult future;

    /**
     * Package-private, so only the concurrent package creates completers.
     */
    Completer(SettableResult future) {
        this.future = future;
    }

    public boolean set(Object value) {
        // Returns false once the future is done; the value is then dropped.
        return future.set(value);
    }

    public boolean setException(Throwable t) {
        return future.setException(t);
    }
}
