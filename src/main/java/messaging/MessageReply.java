package messaging;

/** The answer to a message sent on a channel. */
public interface MessageReply {
    /**
     * result is already decoded by the channel's codec and may be null.
     */
    void reply(Object result);
}
