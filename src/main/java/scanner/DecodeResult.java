/*
 * Holds a decoded barcode: its text, an untyped format value, the raw bytes it was read from, and
 * metadata keyed by kind.
 */
package scanner;

import java.util.Map;

import v4.MetadataKey;

/** A decoded barcode. */
public final class DecodeResult {
    public final String text;
    public final Object format;
    public final byte[] rawBytes;
    public final Map<MetadataKey, Object> metadata;

    public DecodeResult(String text, Object format, byte[] rawBytes, Map<MetadataKey, Object> metadata) {
        this.text = text;
        this.format = format;
        this.rawBytes = rawBytes;
        this.metadata = metadata;
    }
}
