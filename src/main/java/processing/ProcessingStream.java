/*
 * Pairs a stream's spec and node with two mutable flags. Once closed is set, checkNotClosed
 * throws, and Producer catches this to fail surface creation for that stream.
 */
package processing;

/** An output stream of a processing node (CameraX SurfaceEdge). */
public final class ProcessingStream {
    public final StreamSpec spec;
    public final boolean applyTransform;
    public final Node node;
    public boolean consumerLinked;
    public boolean closed;

    public ProcessingStream(StreamSpec spec, boolean applyTransform, Node node) {
        this.spec = spec;
        this.applyTransform = applyTransform;
        this.node = node;
    }

    public void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Edge is already closed.");
        }
    }
}
