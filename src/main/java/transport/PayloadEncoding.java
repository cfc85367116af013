package transport;

/** The name of a payload encoding, e.g. "json". */
public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        // No equals override, so two encodings with the same name are distinct objects.
        this.name = name;
    }
}
