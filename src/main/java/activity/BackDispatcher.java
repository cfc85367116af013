package activity;

import android.window.OnBackInvokedDispatcher;

/** Hands back presses to the activity's fallback (OnBackPressedDispatcher). */
public class BackDispatcher {
    private final Runnable fallback;

    public BackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /** Registers this dispatcher's back callback with the platform dispatcher. */
    public void setInvoker(OnBackInvokedDispatcher invoker) {
        // Each call registers a new callback; this class keeps no handle with which to unregister
        // it.
        invoker.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, fallback::run);
    }
}
