/*
 * Wraps a map from option keys to values and reads entries back. A lookup returns a fallback for
 * an absent key, and reading the input format throws when that option is missing.
 */
package core;

import java.util.Map;

/** A use case's options by key (CameraX Config). */
public class CaptureOptions {
    public static final String BUFFER_FORMAT = "camerax.core.imageCapture.bufferFormat";
    public static final String READER_PROXY_PROVIDER = "camerax.core.imageCapture.imageReaderProxyProvider";
    public static final String TARGET_NAME = "camerax.core.target.name";
    public static final String OUTPUT_FORMAT = "camerax.core.imageCapture.outputFormat";
    public static final int OUTPUT_FORMAT_RAW_JPEG = 3;

    public final Map<String, Object> options;

    public CaptureOptions(Map<String, Object> options) {
        this.options = options;
    }

    /**
     * Uses containsKey rather than a null check, so a key that is present but mapped to null
     * yields null, not valueIfMissing.
     */
    public Object retrieveOption(String key, Object valueIfMissing) {
        return options.containsKey(key) ? options.get(key) : valueIfMissing;
    }

    /**
     * A missing or null INPUT_FORMAT entry throws IllegalArgumentException, and a value that is
     * not an Integer fails the cast with ClassCastException.
     */
    public int getInputFormat() {
        Object format = options.get(InputConfig.INPUT_FORMAT);
        if (format == null) {
            throw new IllegalArgumentException("Option does not exist: " + InputConfig.INPUT_FORMAT);
        }
        return (Integer) format;
    }
}
