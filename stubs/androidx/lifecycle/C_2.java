// Stand-in for androidx.lifecycle.LiveData (obfuscated C_2): a value held and sent to observers.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class C_2 {
    private static final Object NOT_SET = new Object();
    private final List<Observer> observers = new ArrayList<>();
    private Object data = NOT_SET;
    public int activeCount;

    /** The current value, null before the first one is set. */
    public Object d() {
        return data == NOT_SET ? null : data;
    }

    /** observeForever: the first observer makes the data active; a set value is delivered at once. */
    public void f(Observer observer) {
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (++activeCount == 1) {
            onActive();
        }
        if (data != NOT_SET) {
            observer.onChanged(data);
        }
    }

    /** removeObserver: the last one leaving makes the data inactive. */
    public void j(Observer observer) {
        if (observers.remove(observer) && --activeCount == 0) {
            onInactive();
        }
    }

    /**
     * No main-thread check here. Androidx throws when this runs on a background thread.
     */
    public void setValue(Object value) {
        data = value;
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
