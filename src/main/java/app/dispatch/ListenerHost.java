package app.dispatch;

import java.util.Collection;

import recording.CaptureListener;

/** Keeps capture listeners: pending ones and those in the registry. */
public interface ListenerHost {
    ListenerRegistry getRegistry();

    /**
     * Holds the listeners added before the registry is attached.
     */
    Collection<CaptureListener> getPendingListeners();
}
