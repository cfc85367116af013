package scanner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.TaskRunnable;

import holder.Holder;

import java.util.concurrent.CountDownLatch;

/** Runs the scan of a capture activity and returns its result to the caller (CaptureManager). */
public class ScanManager {
    public final Activity activity;
    public final boolean returnImagePath;

    public ScanManager(Activity activity, boolean returnImagePath) {
        this.activity = activity;
        this.returnImagePath = returnImagePath;
    }

    /** Runs step on its own thread and waits until it is over, also when it fails. */
    public void runStep(ScanTask step) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The step runs on a new thread, one per call.
        new Thread(new TaskRunnable(8, step, latch)).start();
        // Blocks the caller until the latch reaches zero. An interrupt ends the wait with
        // InterruptedException even while the step is still running.
        latch.await();
    }

    /** The decoder's callback: the result goes back to the caller on the main thread. */
    public void barcodeResult(ScanResult result) {
        // Posting to the main looper returns at once, so the decoder's thread is not held.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(18, new Holder(this), result));
    }

    public void finishScan() {
        activity.finish();
    }
}
