/*
 * Pairs payload bytes with the encoding they are written in; both are required.
 */
package runtime;

import transport.PayloadEncoding;

/** A payload's bytes and their encoding. */
public final class EncodedBody {
    public final PayloadEncoding encoding;
    public final byte[] bytes;

    public EncodedBody(PayloadEncoding encoding, byte[] bytes) {
        // A null for either argument fails here with a NullPointerException naming it, so readers
        // never see a null field.
        if (encoding == null) {
            throw new NullPointerException("encoding is null");
        }
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
