package imaging;

import java.io.Closeable;

public final class CloseUtils {
    private CloseUtils() {
    }

    /** Closes c; with a cause, a failure to close is added to it as suppressed. */
    public static void closeFinally(Closeable c, Throwable cause) throws java.io.IOException {
        if (c == null) {
            return;
        }
        if (cause == null) {
            c.close();
            return;
        }
        // With a cause pending, a close failure is attached to it rather than thrown, so the
        // original exception is not hidden.
        try {
            c.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }
}
