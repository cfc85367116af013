/*
 * A static string-keyed map that is shared across threads and rejects null keys and values.
 */
package channels;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChannelRegistry {
    public static final Map<String, Object> instances = new ConcurrentHashMap<>();

    private ChannelRegistry() {
    }
}
