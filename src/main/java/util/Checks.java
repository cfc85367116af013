/*
 * Validates arguments by throwing IllegalArgumentException with a message.
 */
package util;

/** Argument checks. */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns a finite value unchanged, so a call can wrap an assignment; NaN is checked before
     * infinity. Example: name "x" with NaN gives "x must not be NaN".
     */
    public static float checkValue(String name, float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException(name + " must not be NaN");
        }
        if (Float.isInfinite(value)) {
            throw new IllegalArgumentException(name + " must not be infinite");
        }
        return value;
    }
}
