/*
 * Handles one compressWithList call. handle runs the work on a shared pool through TaskRunnable
 * with this task and the context. reply posts the result to the main looper, and only the first
 * reply is delivered.
 */
package compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.TaskRunnable;

import channel.ResultCallback;

import io.flutter.plugin.common.MethodCall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** One compressWithList call: compressed on a worker, answered once on the main thread. */
public class CompressTask {
    /**
     * The pool is shared by every task, so at most eight compressions run at once and the rest
     * wait in its queue.
     */
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(8);
    public final MethodCall call;
    private final ResultCallback result;
    private final AtomicBoolean replied = new AtomicBoolean();

    public CompressTask(MethodCall call, ResultCallback result) {
        this.call = call;
        this.result = result;
    }

    public void handle(Context context) {
        WORKERS.execute(new TaskRunnable(4, this, context));
    }

    public void reply(Object value) {
        // compareAndSet lets exactly one reply through, so a second reply from any thread is
        // silently dropped.
        if (replied.compareAndSet(false, true)) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(5, result, value));
        }
    }
}
