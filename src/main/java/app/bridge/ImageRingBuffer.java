/*
 * Keeps at most capacity images in arrival order; adding to a full buffer evicts the oldest, which
 * is closed if it is AutoCloseable, with a close failure logged rather than thrown.
 */
package app.bridge;

import android.util.Log;

import java.util.ArrayDeque;

/** A bounded FIFO of images; when full, the oldest image is dropped and closed. */
public class ImageRingBuffer {
    private final int capacity;
    private final ArrayDeque<Object> images = new ArrayDeque<>();

    public ImageRingBuffer(int capacity) {
        this.capacity = capacity;
    }

    public void enqueue(Object image) {
        Object dropped = null;
        synchronized (this) {
            if (images.size() == capacity) {
                dropped = images.poll();
            }
            images.add(image);
        }
        // Closing after the synchronized block keeps a slow close from holding up other enqueue
        // calls.
        if (dropped instanceof AutoCloseable) {
            try {
                ((AutoCloseable) dropped).close();
            } catch (Exception e) {
                Log.w("ImageRingBuffer", "Failed to close a dropped image", e);
            }
        }
    }
}
