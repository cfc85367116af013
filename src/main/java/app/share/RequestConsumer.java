/*
 * Routes a value into a SessionRegistry by kind. Kind 2 reports an error only. Every other kind
 * records a request, and kind 1 also forwards it to the registry's metadata reader.
 */
package app.share;

import app.bridge.ImageReaderAdapter;
import app.bridge.SessionRegistry;

import java.util.function.Consumer;

/** Kind 0 takes a request, 1 also hands it to the metadata-less reader, 2 takes an error. */
public final class RequestConsumer implements Consumer<Object> {
    private final SessionRegistry registry;
    private final int kind;

    public RequestConsumer(SessionRegistry registry, int kind) {
        this.registry = registry;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 2) {
            registry.onError(value);
            // This return keeps errors from reaching onRequest.
            return;
        }
        registry.onRequest(value);
        // With kind 1, registry.metadataReader must be an ImageReaderAdapter, or the cast throws
        // after onRequest has already run.
        if (kind == 1) {
            ((ImageReaderAdapter) registry.metadataReader).acceptRequest(value);
        }
    }
}
