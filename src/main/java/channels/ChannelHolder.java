package channels;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import channel.ResultCallback;
import pigeon.PigeonError;

/** One pending Pigeon call: its reply list and the callback that takes it. */
public class ChannelHolder {
    public final int type;
    public final ArrayList<Object> results = new ArrayList<>();
    public final ResultCallback callback;

    public ChannelHolder(int type, ResultCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    /** Replies the error list: [code, message, details]. */
    public void fail(Throwable error) {
        // A null error becomes a plain Exception, so the code sent is "Exception".
        Throwable e = error == null ? new Exception() : error;
        if (e instanceof PigeonError) {
            PigeonError p = (PigeonError) e;
            // Errors go back through success as a three-element list, not through an error
            // callback.
            callback.success(Arrays.asList(p.code, p.errorMessage, p.details));
        } else {
            // Otherwise the code is the simple class name, the message is toString(), and the
            // details hold the cause and stack trace.
            callback.success(Arrays.asList(e.getClass().getSimpleName(), e.toString(),
                    "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e)));
        }
    }
}
