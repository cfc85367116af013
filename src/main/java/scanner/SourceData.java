package scanner;

/** The frame a barcode was read from, its ImageFormat and rotation. */
public final class SourceData {
    public final RawImage image;
    public final int imageFormat;
    public final int rotation;

    /**
     * Rotation and imageFormat are kept as passed. No range is checked.
     */
    public SourceData(RawImage image, int imageFormat, int rotation) {
        this.image = image;
        this.imageFormat = imageFormat;
        this.rotation = rotation;
    }
}
