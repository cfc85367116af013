package messaging;

/** A handler bound to a registrar. */
public interface HandlerRef {
}
