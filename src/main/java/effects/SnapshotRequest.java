/*
 * Carries a requested JPEG quality and rotation with the completer that ends the snapshot's
 * future; the processor sets that completer once the next frame is drawn.
 */
package effects;

import concurrent.Completer;

/** A snapshot to take from the next frame. */
public final class SnapshotRequest {
    public final int jpegQuality;
    public final int rotationDegrees;
    public final Completer completer;

    public SnapshotRequest(int jpegQuality, int rotationDegrees, Completer completer) {
        this.jpegQuality = jpegQuality;
        this.rotationDegrees = rotationDegrees;
        this.completer = completer;
    }
}
