package app.bridge;

import android.media.Image;
import android.util.Pair;

import app.share.OutputCallbacks;

import checks.StateChecks;

import java.util.LinkedHashSet;
import java.util.Set;

import processing.CaptureRequest;

/** The capture sessions being created, and the state of a capture node: its input, readers and pending request. */
public class SessionRegistry {
    public final Object lock = new Object();
    public final Set sessions = new LinkedHashSet();
    public Object captureInput;
    public Object mainReader;
    public Object secondaryReader;
    public Object metadataReader;
    public Object pendingRequest;
    public Object outputCallbacks;

    /** Finishes and drops the sessions registered before s, whose onClosed never came; the caller removes s. */
    public void onSessionFinished(SessionHandle s) {
        synchronized (lock) {
            // The loop walks a snapshot, because entries are removed. Insertion order means every
            // session before s was created earlier.
            for (Object o : sessions.toArray()) {
                // If s is not registered, every session is finished.
                if (o == s) {
                    break;
                }
                SessionHandle stale = (SessionHandle) o;
                stale.finishClose();
                stale.closeHelper.finish();
                sessions.remove(stale);
            }
        }
    }

    public void onRequest(Object request) {
        // Only one request may wait at a time; a second one fails the state check.
        StateChecks.checkState("Already has an existing request.", pendingRequest == null);
        pendingRequest = request;
    }

    /** The image goes, with the pending request, to the processing node; with no request it is dropped. */
    public void onImage(Object image) {
        // An image with no waiting request is closed here, which frees the reader's buffer.
        if (pendingRequest == null) {
            ((Image) image).close();
            return;
        }
        ((OutputCallbacks) outputCallbacks).imageEdge.accept(Pair.create(pendingRequest, image));
        // Cleared after the hand-off, so the next image needs a new request.
        pendingRequest = null;
    }

    public void onError(Object error) {
        if (pendingRequest != null) {
            ((CaptureRequest) pendingRequest).result.setException((Throwable) error);
            pendingRequest = null;
        }
    }
}
