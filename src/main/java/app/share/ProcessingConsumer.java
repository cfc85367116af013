package app.share;

import android.media.Image;
import android.util.Pair;

import java.util.function.Consumer;

import processing.CaptureRequest;

/** Hands a (request, image) packet to the node's executor; kind 1 as a postview. A finished request's image is closed. */
public final class ProcessingConsumer implements Consumer<Object> {
    private final CameraNode node;
    private final int kind;

    public ProcessingConsumer(CameraNode node, int kind) {
        this.node = node;
        this.kind = kind;
    }

    @Override
    public void accept(Object packet) {
        // The packet is a (request, image) Pair.
        Pair p = (Pair) packet;
        // A finished request gets no more work, and its image is closed at once instead of being
        // processed.
        if (((CaptureRequest) p.first).result.isDone()) {
            ((Image) p.second).close();
        } else if (kind == 1) {
            node.executor.execute(() -> node.processPostview(packet));
        } else {
            node.executor.execute(() -> node.process(packet));
        }
    }
}
