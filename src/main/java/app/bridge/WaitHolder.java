package app.bridge;

import android.hardware.camera2.TotalCaptureResult;

import concurrent.CallbackFuture;
import concurrent.Completer;
import core.AsyncResults;

/** Waits for the first capture result the matcher accepts; the future ends with it. */
public class WaitHolder {
    private final ResultMatcher matcher;
    public Completer completer;
    public final CallbackFuture future;

    public WaitHolder(ResultMatcher matcher) {
        this.matcher = matcher;
        future = AsyncResults.wrap(new CallbackDispatcher(6, this));
    }

    /** True once result is accepted, so the listener can be dropped. */
    public boolean onCaptureResult(TotalCaptureResult result) {
        // A rejected result leaves the future pending and the listener registered.
        if (!matcher.matches(result)) {
            return false;
        }
        // The accepted result itself becomes the future's value.
        completer.set(result);
        return true;
    }
}
