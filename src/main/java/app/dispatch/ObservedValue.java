package app.dispatch;

/** A value posted to an ObservableLiveData. */
public final class ObservedValue {
    public final Object value;

    public ObservedValue(Object value) {
        this.value = value;
    }
}
