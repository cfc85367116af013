package imaging;

import core.ReaderProxy;

/** Closes its reader once, however often safeClose is called. */
public final class SafeCloseReader {
    private final ReaderProxy reader;
    private boolean closed;

    public SafeCloseReader(ReaderProxy reader) {
        this.reader = reader;
    }

    /**
     * Synchronized so that two concurrent callers cannot both see closed as false.
     */
    public synchronized void safeClose() {
        if (!closed) {
            closed = true;
            reader.close();
        }
    }
}
