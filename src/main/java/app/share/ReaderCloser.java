package app.share;

import imaging.SafeCloseReader;

/** Closes a reader, if there is one, once its surface has terminated. */
public final class ReaderCloser implements Runnable {
    private final SafeCloseReader reader;

    /**
     * kind is not kept, so every instance behaves the same.
     */
    public ReaderCloser(SafeCloseReader reader, int kind) {
        this.reader = reader;
    }

    @Override
    public void run() {
        // A null reader makes this a no-op.
        if (reader != null) {
            reader.safeClose();
        }
    }
}
