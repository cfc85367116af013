package concurrent;

/** A value closed when the future it waits on fails. */
public interface Closeable2 {
    void close() throws Exception;
}
