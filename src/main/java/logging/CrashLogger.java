/*
 * Single shared logger under the "FirebaseCrashlytics" tag. Debug messages are printed only if
 * that tag is loggable at debug level; warnings are always printed.
 */
package logging;

import android.util.Log;

public final class CrashLogger {
    public static final CrashLogger DEFAULT = new CrashLogger();
    private static final String TAG = "FirebaseCrashlytics";

    private CrashLogger() {
    }

    public void debug(String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, msg);
        }
    }

    public void warn(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
