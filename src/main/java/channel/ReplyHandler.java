package channel;

/** Answers the Dart caller of one message, once. */
public interface ReplyHandler {
    void send(Object reply);
}
