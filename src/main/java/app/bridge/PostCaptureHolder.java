/*
 * Wraps the capture sequence a post-capture step belongs to.
 */
package app.bridge;

public class PostCaptureHolder {
    public final CaptureSequence sequence;

    public PostCaptureHolder(CaptureSequence sequence) {
        this.sequence = sequence;
    }
}
