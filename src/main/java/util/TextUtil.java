package util;

import core.CaptureOptions;

public final class TextUtil {
    private TextUtil() {
    }

    public static String append(String a, String b) {
        return a + b;
    }

    /** The target name option, else the fallback. */
    public static String describe(CaptureOptions options, String fallback) {
        // The cast fails if the option holds something other than a String.
        return (String) options.retrieveOption(CaptureOptions.TARGET_NAME, fallback);
    }

    /** 1 when the output format asks for RAW and JPEG together, else 0. */
    public static int captureFormatFlag(CaptureOptions options) {
        // The option must hold an Integer for the cast and unboxing to work. Any format other than
        // RAW_JPEG gives 0.
        return (Integer) options.retrieveOption(CaptureOptions.OUTPUT_FORMAT, 0) == CaptureOptions.OUTPUT_FORMAT_RAW_JPEG ? 1 : 0;
    }
}
