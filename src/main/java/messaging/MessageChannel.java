package messaging;

import java.nio.ByteBuffer;

/** A named channel that encodes its messages with a codec (BasicMessageChannel). */
public final class MessageChannel {
    private final Messenger messenger;
    private final String name;
    private final MessageCodec codec;

    /**
     * taskQueue is not kept.
     */
    public MessageChannel(Messenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, MessageReply reply) {
        // A null reply sends without asking for an answer. Otherwise the answer bytes are decoded
        // before reply sees them.
        messenger.send(name, codec.encodeMessage(message), reply == null ? null : r -> reply.reply(codec.decodeMessage((ByteBuffer) r)));
    }

    /** Decodes each incoming message for handler and encodes its reply. */
    public void setMessageHandler(MessageHandler handler) {
        // A null handler removes the channel's handler. The handler's answer is encoded before it
        // is sent back.
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.onMessage(codec.decodeMessage((ByteBuffer) message), r -> reply.send(codec.encodeMessage(r))));
    }
}
