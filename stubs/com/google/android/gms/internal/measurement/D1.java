// Stands in for the CameraX Logger (obfuscated D1): debug and error logging with a safe tag.
package com.google.android.gms.internal.measurement;

import android.os.Build;
import android.util.Log;

public final class D1 {
    private D1() {
    }

    // below API 26 Log rejects tags longer than 23 characters
    private static String tag(String tag) {
        return Build.VERSION.SDK_INT < 26 && tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    /**
     * Logs always; CameraX checks the level first.
     */
    public static void f(String tag, String message) {
        Log.d(tag(tag), message);
    }

    public static void l(String tag, String message) {
        Log.e(tag(tag), message);
    }

    public static void n(String tag, String message, Throwable t) {
        Log.e(tag(tag), message, t);
    }
}
