/*
 * Each value is a one-byte type tag followed by its body in native byte order; lists and maps
 * recurse through the same writer and reader. A ScriptChannel is numbered on its first encode, and
 * decoding tag 128 maps the number back, so only channels this codec encoded can be decoded. Both
 * public methods are synchronized because they share that registry.
 */
package messaging;

import webview.ScriptChannel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Flutter's standard message format for null, booleans, numbers, strings, bytes, lists and maps; a ScriptChannel goes as an instance identifier (Pigeon's proxy codec). */
public final class StandardCodec implements MessageCodec {
    /**
     * An identity map, so two equal but distinct channels get separate numbers; each number is the
     * channel's index in instances.
     */
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private final List<Object> instances = new ArrayList<>();

    @Override
    public synchronized ByteBuffer encodeMessage(Object message) {
        // A null message yields a null buffer rather than the encoded null tag.
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, message);
        // Copied into a direct buffer; after the flip, position is 0 and limit is at the end.
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size()).order(ByteOrder.nativeOrder());
        buffer.put(out.toByteArray()).flip();
        return buffer;
    }

    @Override
    public synchronized Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        message.order(ByteOrder.nativeOrder());
        Object value = read(message);
        // Leftover bytes after one complete value mean the message held more than one value, so it
        // is rejected.
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    private void write(ByteArrayOutputStream out, Object v) {
        if (v == null || v instanceof Boolean) {
            // null writes 0, true writes 1, false writes 2.
            out.write(v == null ? 0 : (Boolean) v ? 1 : 2);
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            // Shorts and bytes widen to a 4-byte int, so they decode as Integer.
            out.write(3);
            bytes(out, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(((Number) v).intValue()));
        } else if (v instanceof Long) {
            out.write(4);
            bytes(out, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong((Long) v));
        } else if (v instanceof Double || v instanceof Float) {
            // Floats widen to doubles and decode as Double; the padding goes between tag and
            // value, counted from the start of the stream.
            out.write(6);
            align(out);
            bytes(out, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putDouble(((Number) v).doubleValue()));
        } else if (v instanceof String || v instanceof byte[]) {
            // Strings go as UTF-8 bytes, and the size is the byte count, not the char count.
            byte[] b = v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v;
            out.write(v instanceof String ? 7 : 8);
            size(out, b.length);
            out.write(b, 0, b.length);
        } else if (v instanceof List) {
            out.write(12);
            size(out, ((List) v).size());
            for (Object item : (List) v) {
                write(out, item);
            }
        } else if (v instanceof Map) {
            out.write(13);
            size(out, ((Map) v).size());
            for (Object e : ((Map) v).entrySet()) {
                write(out, ((Map.Entry) e).getKey());
                write(out, ((Map.Entry) e).getValue());
            }
        } else if (v instanceof ScriptChannel) {
            Long identifier = identifiers.get(v);
            if (identifier == null) {
                identifier = (long) instances.size();
                identifiers.put(v, identifier);
                instances.add(v);
            }
            out.write(128);
            // The identifier is written as a tagged long.
            write(out, identifier);
        } else {
            throw new IllegalArgumentException("Unsupported value: " + v);
        }
    }

    private static void bytes(ByteArrayOutputStream out, ByteBuffer b) {
        out.write(b.array(), 0, b.capacity());
    }

    // Doubles start at a multiple of 8.
    private static void align(ByteArrayOutputStream out) {
        while (out.size() % 8 != 0) {
            out.write(0);
        }
    }

    private static void size(ByteArrayOutputStream out, int n) {
        // Sizes below 254 take one byte; up to 65535, a 254 marker then 2 bytes; beyond that, a
        // 255 marker then 4 bytes. For example, 300 is written as 254 followed by 300 as a 2-byte
        // char.
        if (n < 254) {
            out.write(n);
        } else if (n <= 0xffff) {
            out.write(254);
            bytes(out, ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putChar((char) n));
        } else {
            out.write(255);
            bytes(out, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(n));
        }
    }

    private static int readSize(ByteBuffer b) {
        int n = b.get() & 0xff;
        return n < 254 ? n : n == 254 ? b.getChar() : b.getInt();
    }

    private Object read(ByteBuffer b) {
        int type = b.get() & 0xff;
        switch (type) {
            case 0:
                return null;
            case 1:
            case 2:
                return type == 1;
            case 3:
                return b.getInt();
            case 4:
                return b.getLong();
            case 6:
                // Skips the encoder's padding by rounding the position up to a multiple of 8: at
                // position 9, (9 + 7) & ~7 gives 16.
                b.position((b.position() + 7) & ~7);
                return b.getDouble();
            case 7:
            case 8:
                byte[] bytes = new byte[readSize(b)];
                b.get(bytes);
                return type == 7 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            case 12:
                int n = readSize(b);
                List<Object> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    list.add(read(b));
                }
                return list;
            case 13:
                int m = readSize(b);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < m; i++) {
                    // The key is read before the value, matching the writer; the result is a
                    // HashMap, so entry order is not kept.
                    map.put(read(b), read(b));
                }
                return map;
            case 128:
                // The tagged long is the index into instances; an unknown number throws
                // IndexOutOfBoundsException.
                return instances.get(((Long) read(b)).intValue());
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
