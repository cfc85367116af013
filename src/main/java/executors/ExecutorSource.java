package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import scheduling.SerialExecutor;

public final class ExecutorSource {
    private static final SerialExecutor DEFAULT = new SerialExecutor(Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "CameraX-io");
        // Daemon threads do not keep the process alive.
        t.setDaemon(true);
        return t;
    }));

    private ExecutorSource() {
    }

    /** Posts to the main thread. */
    public static Executor mainExecutor() {
        // Each call makes a new main-looper Handler; tasks still run on the main thread in posting
        // order.
        return r -> new Handler(Looper.getMainLooper()).post(r);
    }

    /** The shared background executor, one task at a time. */
    public static SerialExecutor defaultExecutor() {
        return DEFAULT;
    }
}
