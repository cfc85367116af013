package primitives;

import java.util.Arrays;

/** A map key that compares output prefixes by content. */
public final class PrefixKey {
    private final byte[] prefix;

    /**
     * The array is not copied; changing it after the key is in a map breaks lookup.
     */
    public PrefixKey(byte[] prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PrefixKey && Arrays.equals(prefix, ((PrefixKey) o).prefix);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(prefix);
    }
}
