package viewcompat;

import content.ContentWrapper;
import widget.ContentSession;

public final class ContentDispatch {
    private ContentDispatch() {
    }

    /** Gives payload to session; returns the part it did not consume, null when it took all. */
    public static ContentWrapper performReceiveContent(ContentSession session, ContentWrapper payload) {
        // With no session, nothing is consumed, so the whole payload comes back.
        return session == null ? payload : session.onReceiveContent(payload);
    }
}
