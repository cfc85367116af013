package livedata;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.B_2;
import androidx.lifecycle.C_2;

import app.dispatch.TaskRunnable;

import safemap.MapEntry;
import safemap.SafeMap;

/** Live data fed by other live data (MediatorLiveData); sources are observed only while it is active. */
public class SourceMediator extends C_2 {
    public final SafeMap sources = new SafeMap();

    /** Adds source on the main thread; its values become this mediator's. */
    public void redirectTo(C_2 source) {
        // Posted even when already on the main thread, so the source is added on a later loop
        // turn, not during this call.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(7, this, source));
    }

    @Override
    protected void onActive() {
        // Walks every registered source when this becomes active; onInactive walks them again to
        // undo it.
        for (MapEntry e = sources.start; e != null; e = e.next) {
            B_2 source = (B_2) e.value;
            source.a.f(source);
        }
    }

    @Override
    protected void onInactive() {
        for (MapEntry e = sources.start; e != null; e = e.next) {
            B_2 source = (B_2) e.value;
            source.a.j(source);
        }
    }
}
