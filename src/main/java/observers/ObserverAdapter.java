/*
 * Forwards each changed value to the stored function, but only when kind is 2; for every other
 * kind onChanged does nothing.
 */
package observers;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** An observer that hands each value to a function. */
public final class ObserverAdapter implements Observer {
    private final int kind;
    private final Object fn;

    public ObserverAdapter(int kind, Object fn) {
        this.kind = kind;
        this.fn = fn;
    }

    @Override
    public void onChanged(Object value) {
        // fn is cast to Function1 only inside this branch, so other kinds may hold other objects.
        if (kind == 2) {
            ((Function1<Object, ?>) fn).invoke(value);
        }
    }
}
