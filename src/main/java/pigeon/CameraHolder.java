package pigeon;

/** A camera Pigeon API implementation. */
public class CameraHolder extends PigeonHolder {
    /**
     * Adds nothing to PigeonHolder; the registrar is stored there.
     */
    public CameraHolder(PigeonRegistrar registrar) {
        super(registrar);
    }
}
