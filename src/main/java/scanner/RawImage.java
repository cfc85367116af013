package scanner;

/** A camera frame as YUV bytes. */
public final class RawImage {
    /**
     * The array is held as given. Width and height are not checked against its length.
     */
    public final byte[] data;
    public final int width;
    public final int height;

    public RawImage(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
