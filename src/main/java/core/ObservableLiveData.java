/*
 * Lets callers on any thread use a live data object whose work is all posted to the main looper.
 * Each observer is wrapped with its executor and kept in a map keyed by that observer. Adding the
 * same observer again deactivates the old wrapper before the new one is attached. fetchData and
 * postValue also post their work to the main thread.
 */
package core;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.C_2;

import app.dispatch.ActiveObserver;
import app.dispatch.DataObserver;
import app.dispatch.ObservedValue;
import app.dispatch.TaskRunnable;

import concurrent.CallbackFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** Live data seen through subscribers and fetches; all live data work runs on the main thread. */
public class ObservableLiveData {
    public final C_2 liveData = new C_2();
    private final Map<DataObserver, ActiveObserver> observers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void addObserver(Executor executor, DataObserver observer) {
        ActiveObserver active = new ActiveObserver(executor, observer);
        ActiveObserver replaced;
        // Synchronizing on the map lets add and remove calls come from any thread.
        synchronized (observers) {
            replaced = observers.put(observer, active);
        }
        // The old wrapper's active flag is cleared at once on the caller's thread, and the rest of
        // its handling is posted to the main thread ahead of the new attach.
        if (replaced != null) {
            replaced.active.set(false);
            main.post(new TaskRunnable(1, this, replaced));
        }
        main.post(() -> liveData.f(active));
    }

    /**
     * Removing an observer that is not registered does nothing; otherwise its wrapper is
     * deactivated at once and its handling is posted to the main thread.
     */
    public void removeObserver(DataObserver observer) {
        ActiveObserver active;
        synchronized (observers) {
            active = observers.remove(observer);
        }
        if (active != null) {
            active.active.set(false);
            main.post(new TaskRunnable(1, this, active));
        }
    }

    /**
     * The returned future completes only through the completer handed to the posted main-thread
     * task.
     */
    public CallbackFuture fetchData() {
        return new CallbackFuture(completer -> {
            main.post(new TaskRunnable(2, this, completer));
            return "fetchData";
        });
    }

    /**
     * The value is wrapped and set on the main thread, so callers on any thread may post.
     */
    public void postValue(Object value) {
        main.post(() -> liveData.setValue(new ObservedValue(value)));
    }
}
