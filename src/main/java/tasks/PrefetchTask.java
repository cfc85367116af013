package tasks;

import android.content.SharedPreferences;

import app.share.ServiceHolder;

import java.util.ArrayDeque;

/** Kind 4 writes a topic queue (ServiceHolder kind 7) to its SharedPreferences. */
public final class PrefetchTask implements Runnable {
    private final Object target;

    public PrefetchTask(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        // The target must be a ServiceHolder: first is the SharedPreferences, second the key,
        // third the separator, fourth the ArrayDeque.
        ServiceHolder h = (ServiceHolder) target;
        // Every item, the last one included, is followed by the separator: loadQueue needs one.
        synchronized (h.fourth) {
            // For example, items a and b with separator "," are stored as "a,b,".
            StringBuilder sb = new StringBuilder();
            for (Object item : (ArrayDeque) h.fourth) {
                sb.append(item).append((String) h.third);
            }
            ((SharedPreferences) h.first).edit().putString((String) h.second, sb.toString()).commit();
        }
    }
}
