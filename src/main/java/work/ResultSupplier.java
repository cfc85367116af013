package work;

/** Computes a task's result; may throw. */
public interface ResultSupplier {
    /**
     * May return null, and may throw any Exception, including checked ones.
     */
    Object compute() throws Exception;
}
