/*
 * Wraps a key's KeyData with the metadata a keyset keeps about that key. Everything is set once in
 * the constructor and only read through getters. Nothing is validated, so null status or key data
 * is stored as given.
 */
package proto;

/** One key of a keyset. */
public final class KeysetEntry {
    private final KeyState status;
    private final int keyId;
    private final OutputPrefix outputPrefixType;
    private final KeyData keyData;

    public KeysetEntry(KeyState status, int keyId, OutputPrefix outputPrefixType, KeyData keyData) {
        this.status = status;
        this.keyId = keyId;
        this.outputPrefixType = outputPrefixType;
        this.keyData = keyData;
    }

    public KeyState getStatus() {
        return status;
    }

    public int getKeyId() {
        return keyId;
    }

    public OutputPrefix getOutputPrefixType() {
        return outputPrefixType;
    }

    public KeyData getKeyData() {
        return keyData;
    }
}
