/*
 * Holds a key's serialized form in final fields set once by the constructor. The arrays passed in
 * are stored as given, not copied, so callers must not change them afterwards.
 */
package primitives;

import proto.KeyMaterialType;
import proto.OutputPrefix;

/** A key kept in its serialized form (Tink's LegacyProtoKey). */
public class KeyObject {
    public static final byte[] EMPTY_PREFIX = new byte[0];

    public final String typeUrl;
    public final byte[] value;
    public final KeyMaterialType keyMaterialType;
    public final OutputPrefix outputPrefix;
    /**
     * Integer rather than int, so it may be null.
     */
    public final Integer idRequirement;

    public KeyObject(String typeUrl, byte[] value, KeyMaterialType keyMaterialType, OutputPrefix outputPrefix, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.keyMaterialType = keyMaterialType;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }
}
