package app.bridge;

import android.util.Log;

import java.util.Locale;

/**
 * Debug log of the native-library lookup, under the tag ReLinker.
 */
public class LinkerLogger {

    public static void log(String format, Object[] args) {
        // Locale.US keeps number formatting the same whatever the device locale is.
        Log.d("ReLinker", String.format(Locale.US, format, args));
    }
}
