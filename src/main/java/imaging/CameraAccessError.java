package imaging;

/** A camera could not be reached. */
public class CameraAccessError extends Exception {
    /**
     * Checked, so callers must handle an unreachable camera explicitly.
     */
    public CameraAccessError(String message) {
        super(message);
    }
}
