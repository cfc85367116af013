/*
 * Kinds of key material that a serialized key may hold, as stored in KeyData.
 */
package proto;

public enum KeyMaterialType {
    UNKNOWN_KEYMATERIAL,
    SYMMETRIC,
    ASYMMETRIC_PRIVATE,
    ASYMMETRIC_PUBLIC,
    REMOTE
}
