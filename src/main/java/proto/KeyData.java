/*
 * Read-only view of one key's serialized material. getValue returns the stored array itself, so
 * any change made to that array changes this key.
 */
package proto;

/** Serialized key material and its type url. */
public final class KeyData {
    private final String typeUrl;
    private final byte[] value;
    private final KeyMaterialType keyMaterialType;

    public KeyData(String typeUrl, byte[] value, KeyMaterialType keyMaterialType) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.keyMaterialType = keyMaterialType;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public byte[] getValue() {
        return value;
    }

    public KeyMaterialType getKeyMaterialType() {
        return keyMaterialType;
    }
}
