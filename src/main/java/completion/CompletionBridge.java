/*
 * Static helpers that complete a deferred with a value or an error. Only the first completion
 * takes effect, so a later call changes nothing.
 */
package completion;

/** Settles a deferred from a future's outcome. */
public final class CompletionBridge {
    private CompletionBridge() {
    }

    public static void resolve(Object value, CompletableDeferredHolder deferred) {
        deferred.complete(value);
    }

    public static void reject(Throwable error, CompletableDeferredHolder deferred) {
        deferred.completeExceptionally(error);
    }
}
