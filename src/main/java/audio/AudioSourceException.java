package audio;

/** The audio source lost access to the microphone. */
public class AudioSourceException extends Exception {
    /**
     * Keeps the underlying failure as the cause.
     */
    public AudioSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
