/*
 * Guards for renderer calls: one throws IllegalStateException when the initialized flag differs
 * from the expected value, the other when the caller is not the given GL thread.
 */
package gl;

import java.util.concurrent.atomic.AtomicBoolean;

/** State checks of the OpenGL renderer. */
public final class GlChecks {
    private GlChecks() {
    }

    public static void checkInitState(AtomicBoolean initialized, boolean expected) {
        if (initialized.get() != expected) {
            throw new IllegalStateException("OpenGlRenderer is not initialized");
        }
    }

    public static void checkGlThread(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
