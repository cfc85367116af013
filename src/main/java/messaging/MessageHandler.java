package messaging;

import channel.ReplyHandler;

/** Handles a message that arrives on a channel. */
public interface MessageHandler {
    /**
     * message arrives decoded; reply takes the answer to encode and send.
     */
    void onMessage(Object message, ReplyHandler reply);
}
