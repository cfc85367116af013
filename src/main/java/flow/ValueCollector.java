package flow;

/** Receives the values of a flow; returns the suspend marker when it suspends. */
public interface ValueCollector {
    /**
     * continuation resumes the caller when emit has suspended.
     */
    Object emit(Object value, coroutines.Resumable continuation);
}
