/*
 * Holds the five settings of an AES-CTR-HMAC key as public boxed fields; the constructor stores
 * them unchecked, so any may be null, and variant and hashType share the HashKind type.
 */
package aead;

/** Parameters of an AES-CTR-HMAC AEAD key. */
public final class AeadHmacParams {
    public final Integer aesKeySize;
    public final Integer hmacKeySize;
    public final Integer tagSize;
    public final HashKind variant;
    public final HashKind hashType;

    public AeadHmacParams(Integer aesKeySize, Integer hmacKeySize, Integer tagSize, HashKind variant, HashKind hashType) {
        this.aesKeySize = aesKeySize;
        this.hmacKeySize = hmacKeySize;
        this.tagSize = tagSize;
        this.variant = variant;
        this.hashType = hashType;
    }
}
