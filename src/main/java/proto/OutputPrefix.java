package proto;

/** How a key's ciphertexts are prefixed; ServiceHolder.addPrimitive relies on this order. */
public enum OutputPrefix {
    /**
     * Keep this order: ordinals run from UNKNOWN_PREFIX at 0 to CRUNCHY at 4.
     */
    UNKNOWN_PREFIX,
    TINK,
    LEGACY,
    RAW,
    CRUNCHY
}
