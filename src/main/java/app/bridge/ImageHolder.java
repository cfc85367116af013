package app.bridge;

/** The ZSL control: the latest camera images, kept for reprocessing. */
public class ImageHolder {
    /**
     * At most three images are held; enqueuing a fourth closes the oldest.
     */
    public final ImageRingBuffer imageQueue = new ImageRingBuffer(3);
}
