/*
 * Holds the option key of a use case's capture config unpacker; the class is never instantiated.
 */
package core;

public final class UseCaseOptions {
    public static final String OPTION_UNPACKER = "camerax.core.useCase.captureConfigUnpacker";

    private UseCaseOptions() {
    }
}
