package plugin;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.TaskRunnable;

import channel.ResultCallback;

/** Passes a result on to the Dart reply on the main thread. */
public class PendingResult implements ResultCallback {
    public final ResultCallback result;

    public PendingResult(ResultCallback result) {
        this.result = result;
    }

    @Override
    public void success(Object value) {
        // Posted to the main looper, so the reply goes out on the main thread whichever thread
        // called success.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(11, this, value));
    }
}
