package imaging;

/** The camera repository could not be set up. */
public class InitFailure extends Exception {
    /**
     * Wraps the setup failure; the message comes from the cause's toString.
     */
    public InitFailure(Throwable cause) {
        super(cause);
    }
}
