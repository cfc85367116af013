package transport;

/** Turns a payload into its bytes (byte[]). */
public interface PayloadTransformer {
    /**
     * The result must be a byte[].
     */
    Object transform(Object payload);
}
