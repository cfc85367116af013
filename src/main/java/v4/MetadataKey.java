package v4;

/** Kinds of barcode result metadata (ResultMetadataType). */
public enum MetadataKey {
    /**
     * The constant order sets the ordinal values and the iteration order of an EnumMap.
     */
    UPC_EAN_EXTENSION, ORIENTATION, ERROR_CORRECTION_LEVEL, BYTE_SEGMENTS
}
