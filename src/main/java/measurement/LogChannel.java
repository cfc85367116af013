/*
 * The four public methods differ only in how many args they pass to print. print checks
 * Log.isLoggable for the tag first, so nothing is built when the level is off.
 */
package measurement;

import android.util.Log;

/** Logs at one priority: the message, then ": " and the non-null args joined by ", ". */
public class LogChannel {
    private final int priority;
    private final String tag;

    public LogChannel(int priority, boolean service) {
        this.priority = priority;
        this.tag = service ? "FA-SVC" : "FA";
    }

    public void log(String message) {
        print(message);
    }

    public void logWithArg(Object a, String message) {
        print(message, a);
    }

    public void logWithTwoArgs(Object a, Object b, String message) {
        print(message, a, b);
    }

    public void logWithThreeArgs(String message, Object a, Object b, Object c) {
        print(message, a, b, c);
    }

    private void print(String message, Object... args) {
        if (!Log.isLoggable(tag, priority)) {
            return;
        }
        StringBuilder sb = new StringBuilder(message);
        String separator = ": ";
        for (Object arg : args) {
            // Null args are skipped and don't use up the separator: with message "m" and args
            // null, 5, 7, the output is "m: 5, 7".
            if (arg != null) {
                sb.append(separator).append(arg);
                separator = ", ";
            }
        }
        Log.println(priority, tag, sb.toString());
    }
}
