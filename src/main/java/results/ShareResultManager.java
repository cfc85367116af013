package results;

import channel.ResultCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/** The share result waiting for the Dart caller; the first completion wins. */
public final class ShareResultManager {
    /**
     * Starts false. Setting it with compareAndSet(false, true) lets exactly one completer succeed.
     */
    public final AtomicBoolean completed = new AtomicBoolean();
    public ResultCallback callback;
}
