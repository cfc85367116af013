/*
 * Tracks a surface's lifetime. Each construction raises a process-wide total, logs it and attaches
 * a listener to the termination future. close marks the surface closed and, when no use is held,
 * completes that future through the completer captured from its resolver. The lock guards closed
 * and useCount together.
 */
package core;

import android.util.Log;
import android.util.Size;

import app.dispatch.TaskRunnable;

import com.google.android.gms.internal.measurement.D1;

import concurrent.CallbackFuture;
import concurrent.Completer;

import java.util.concurrent.atomic.AtomicInteger;

/** A surface with a lifetime (CameraX DeferrableSurface); terminationFuture completes once it is closed and unused. */
public abstract class ManagedSurface {
    public static final AtomicInteger TOTAL_COUNT = new AtomicInteger();
    public static final AtomicInteger USED_COUNT = new AtomicInteger();

    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public final Size size;
    public final int format;
    private Completer terminationCompleter;
    /**
     * The resolver stores the completer so close can set it later; the returned string only labels
     * the future.
     */
    public final CallbackFuture terminationFuture = new CallbackFuture(c -> {
        terminationCompleter = c;
        return "ManagedSurface-termination(" + this + ")";
    });

    public ManagedSurface(Size size, int format) {
        this.size = size;
        this.format = format;
        // The total is raised before logging, so the logged count includes this surface.
        logCounts(TOTAL_COUNT.incrementAndGet(), "Surface created", USED_COUNT.get());
        // Once terminated, the counts are lowered; an unexpected end is logged with where the surface was made.
        terminationFuture.addListener(new TaskRunnable(0, this, Log.getStackTraceString(new Exception())), Runnable::run);
    }

    public void logCounts(int total, String prefix, int used) {
        D1.f("DeferrableSurface", prefix + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + "}");
    }

    /**
     * A second close returns at once. The completer is set outside the lock, so the future's
     * listeners do not run while it is held. With useCount above zero, close itself leaves the
     * future pending.
     */
    public void close() {
        boolean terminate;
        synchronized (lock) {
            if (closed) {
                return;
            }
            closed = true;
            terminate = useCount == 0;
        }
        if (terminate) {
            terminationCompleter.set(null);
        }
    }
}
