package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A reply callback; kind 8, the only one, ignores the reply. */
public final class CallbackTask implements Function1<Object, Unit> {
    /**
     * kind is not kept, and every reply is ignored.
     */
    public CallbackTask(int kind) {
    }

    @Override
    public Unit invoke(Object reply) {
        return Unit.INSTANCE;
    }
}
