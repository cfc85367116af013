package messaging;

import java.nio.ByteBuffer;

/** Sends encoded messages to Dart by channel name (BinaryMessenger). */
public interface Messenger {
    /**
     * reply may be null when no answer is wanted, as MessageChannel.send passes it.
     */
    void send(String channel, ByteBuffer message, MessageReply reply);

    /** Hands each message that arrives on channel (a ByteBuffer) to handler; null removes it. */
    void setMessageHandler(String channel, MessageHandler handler);
}
