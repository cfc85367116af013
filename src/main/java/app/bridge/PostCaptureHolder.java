package app.bridge;

public class PostCaptureHolder {
    public final CaptureSequence control;

    public PostCaptureHolder(CaptureSequence control) {
        this.control = control;
    }
}
