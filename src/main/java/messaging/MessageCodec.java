package messaging;

import java.nio.ByteBuffer;

/** Turns channel messages into bytes and back. */
public interface MessageCodec {
    /**
     * StandardCodec maps null to null in both directions instead of using an empty buffer.
     */
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
