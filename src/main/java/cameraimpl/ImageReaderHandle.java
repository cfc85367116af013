package cameraimpl;

/** An image reader (ImageReaderProxy); core.ReaderProxy extends it. */
public interface ImageReaderHandle {
    /** The newest image, or null; IllegalStateException when too many images are open. */
    Object acquireLatestImage();
}
