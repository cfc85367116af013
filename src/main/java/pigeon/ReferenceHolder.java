package pigeon;

/** The identifier whose Dart strong reference is being removed. */
public class ReferenceHolder {
    public final long identifier;

    /**
     * Holds only the identifier, not the instance it names.
     */
    public ReferenceHolder(long identifier) {
        this.identifier = identifier;
    }
}
