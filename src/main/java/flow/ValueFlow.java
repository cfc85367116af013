package flow;

/** A flow of values handed to a collector. */
public interface ValueFlow {
    /**
     * Hands each value to collector; continuation resumes the caller after a suspension.
     */
    Object collect(ValueCollector collector, coroutines.Resumable continuation);
}
