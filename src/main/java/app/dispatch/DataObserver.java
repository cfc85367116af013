package app.dispatch;

/** Subscriber of an ObservableLiveData. */
public interface DataObserver {
    /**
     * Called on the subscriber's executor with each new value.
     */
    void onNewData(Object value);
}
