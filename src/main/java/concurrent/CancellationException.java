package concurrent;

/** The failure of a project future that was cancelled. */
public class CancellationException extends java.util.concurrent.CancellationException {
    public CancellationException(String message) {
        super(message);
    }
}
