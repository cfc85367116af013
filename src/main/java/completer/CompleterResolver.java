package completer;

import concurrent.Completer;

/** Receives the completer of a new future; returns a tag that names the operation. */
public interface CompleterResolver {
    /**
     * If this throws, CallbackFuture fails its future with that exception.
     */
    Object attachCompleter(Completer completeFunction);
}
