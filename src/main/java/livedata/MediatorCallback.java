/*
 * Function that passes each value it receives to the target mediator's setValue when kind is 0.
 * Other kinds do nothing, and every call returns Unit.
 */
package livedata;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A value from a source, handed to its mediator. */
public final class MediatorCallback implements Function1<Object, Unit> {
    private final int kind;
    private final Object target;

    public MediatorCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke(Object value) {
        if (kind == 0) {
            ((SourceMediator) target).setValue(value);
        }
        return Unit.INSTANCE;
    }
}
