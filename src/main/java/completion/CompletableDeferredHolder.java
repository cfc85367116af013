package completion;

import java.util.concurrent.CompletableFuture;

/** A deferred value: the first complete or completeExceptionally wins. */
public class CompletableDeferredHolder extends CompletableFuture<Object> {
}
