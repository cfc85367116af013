package functions;

/** A one-argument function. */
public interface UnaryFunction {
    /**
     * Maps a to a result of any type.
     */
    Object invoke(Object a);
}
