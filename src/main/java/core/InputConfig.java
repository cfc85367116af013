/*
 * Holds the option key under which an input image format is stored; the class is never
 * instantiated.
 */
package core;

public final class InputConfig {
    public static final String INPUT_FORMAT = "camerax.core.imageInput.inputFormat";

    private InputConfig() {
    }
}
