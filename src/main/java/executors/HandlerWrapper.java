package executors;

/** A handler-backed callback target; kind 6 holds the Handler for device callbacks. */
public class HandlerWrapper {
    public final int kind;
    /**
     * Its type depends on kind.
     */
    public final Object payload;

    public HandlerWrapper(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
}
