package pigeon;

/** An error sent to Dart as [code, errorMessage, details]. */
public class PigeonError extends RuntimeException {
    public final String code;
    public final String errorMessage;
    public final Object details;

    public PigeonError(String code, String errorMessage, Object details) {
        // errorMessage is also the exception message, so logs and the Dart error show the same
        // text.
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
        this.details = details;
    }
}
