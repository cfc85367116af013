/*
 * Connects BackDispatcher objects to the platform back-invoked dispatcher, which this activity
 * only asks for after onCreate. addObserverForBackInvoker hooks a dispatcher at once if the
 * activity is created, or queues it in waiting until onCreate drains the queue. getBackDispatcher
 * builds one dispatcher on first use, with the base activity's onBackPressed as its fallback, and
 * from API 33 runs a TaskRunnable made from the activity and that dispatcher on the main thread.
 */
package activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.TaskRunnable;

import java.util.ArrayList;
import java.util.List;

/** An activity that hooks its back dispatcher to the platform back invoker once created (ComponentActivity). */
public class BackHandlingActivity extends Activity {
    private final List<BackDispatcher> waiting = new ArrayList<>();
    private boolean created;
    private BackDispatcher backDispatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before draining, so a dispatcher added from now on is hooked directly instead of
        // being queued.
        created = true;
        for (BackDispatcher dispatcher : waiting) {
            dispatcher.setInvoker(getOnBackInvokedDispatcher());
        }
        waiting.clear();
    }

    public static void addObserverForBackInvoker(BackHandlingActivity activity, BackDispatcher dispatcher) {
        if (activity.created) {
            dispatcher.setInvoker(activity.getOnBackInvokedDispatcher());
        } else {
            activity.waiting.add(dispatcher);
        }
    }

    /** Made on first use; from API 33 it is hooked to the platform invoker on the main thread. */
    public BackDispatcher getBackDispatcher() {
        if (backDispatcher == null) {
            backDispatcher = new BackDispatcher(() -> super.onBackPressed());
            if (Build.VERSION.SDK_INT >= 33) {
                TaskRunnable hookup = new TaskRunnable(28, this, backDispatcher);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    hookup.run();
                } else {
                    // Off the main thread the hookup is only posted, so the dispatcher is returned
                    // before it runs.
                    new Handler(Looper.getMainLooper()).post(hookup);
                }
            }
        }
        return backDispatcher;
    }
}
