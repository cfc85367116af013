/*
 * Precondition helper: checkState throws IllegalStateException carrying the message when ok is
 * false.
 */
package checks;

public final class StateChecks {
    private StateChecks() {
    }

    public static void checkState(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
