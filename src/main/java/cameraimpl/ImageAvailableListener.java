/*
 * Single-method callback that receives an ImageReaderHandle to read images from.
 */
package cameraimpl;

public interface ImageAvailableListener {
    void onImageAvailable(ImageReaderHandle reader);
}
