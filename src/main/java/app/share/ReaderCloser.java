package app.share;

import imaging.SafeCloseReader;

/** Closes a reader, if there is one, once its surface has terminated. */
public final class ReaderCloser implements Runnable {
    private final SafeCloseReader reader;
    private final int kind;

    public ReaderCloser(SafeCloseReader reader, int kind) {
        this.reader = reader;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (reader != null) {
            reader.safeClose();
        }
    }
}
