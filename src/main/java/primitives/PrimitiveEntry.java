/*
 * Bundles a primitive, in two forms, with what is known about its key, all set once in the
 * constructor. Arrays compare by identity, so the prefix array is kept as given and lookups by
 * prefix content go through PrefixKey.
 */
package primitives;

import proto.KeyState;
import proto.OutputPrefix;

/** A primitive of a primitive set, with its key's prefix, state and id. */
public final class PrimitiveEntry {
    public final Object fullPrimitive;
    public final Object primitive;
    public final byte[] prefix;
    public final KeyState status;
    public final OutputPrefix outputPrefix;
    public final int keyId;
    public final String typeUrl;
    public final KeyObject key;

    public PrimitiveEntry(Object fullPrimitive, Object primitive, byte[] prefix, KeyState status, OutputPrefix outputPrefix, int keyId, String typeUrl, KeyObject key) {
        this.fullPrimitive = fullPrimitive;
        this.primitive = primitive;
        this.prefix = prefix;
        this.status = status;
        this.outputPrefix = outputPrefix;
        this.keyId = keyId;
        this.typeUrl = typeUrl;
        this.key = key;
    }
}
