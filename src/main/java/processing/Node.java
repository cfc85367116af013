package processing;

import android.util.Size;

import concurrent.SettableResult;

import core.ManagedSurface;

import listenable.ListenableResult;

/** A processing edge's surface; its Surface is set on surfaceResult when the consumer provides it. */
public class Node extends ManagedSurface {
    public final SettableResult surfaceResult = new SettableResult();

    public Node(Size size, int format) {
        super(size, format);
    }

    /**
     * Returns surfaceResult itself, so setting it completes every caller's future.
     */
    public ListenableResult surfaceFuture() {
        return surfaceResult;
    }
}
