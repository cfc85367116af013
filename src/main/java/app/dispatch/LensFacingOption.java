package app.dispatch;

/** A camera filter by lens facing. */
public class LensFacingOption {
    public final int lensFacing;

    public LensFacingOption(int lensFacing) {
        // Stored unchecked; any int is accepted.
        this.lensFacing = lensFacing;
    }
}
