package app.share;

import java.util.List;

import processing.Signal;

/** The input of the processing node: image and postview edges and the formats (CameraX ProcessingNode.In). */
public final class OutputCallbacks {
    public final Signal imageEdge;
    public final Signal postviewEdge;
    public final int inputFormat;
    public final List<Integer> outputFormats;

    /**
     * All fields are final and stored as given; the format list is not copied.
     */
    public OutputCallbacks(Signal imageEdge, Signal postviewEdge, int inputFormat, List<Integer> outputFormats) {
        this.imageEdge = imageEdge;
        this.postviewEdge = postviewEdge;
        this.inputFormat = inputFormat;
        this.outputFormats = outputFormats;
    }
}
