package spans;

/**
 * Marks text that is deleted whole.
 */
public class AtomicSpan {
}
