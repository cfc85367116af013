package app.bridge;

import android.app.PendingIntent;
import android.os.Build;

import kotlin.jvm.functions.Function0;

/** Kind 6: the share result PendingIntent flags; mutable, so the chooser can add the chosen app. */
public final class ValueFactory implements Function0 {
    public ValueFactory(int kind) {
    }

    @Override
    public Object invoke() {
        // Below API 23 the flags are 0.
        return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_MUTABLE : 0;
    }
}
