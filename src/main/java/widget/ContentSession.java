package widget;

import content.ContentWrapper;

/** A view that takes committed content and returns what it did not use. */
public interface ContentSession {
    /**
     * Return null when all content was used, or the part that was not used.
     */
    ContentWrapper onReceiveContent(ContentWrapper payload);
}
