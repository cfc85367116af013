/*
 * Opens the EXIF attributes of the image file at a path. Attributes can be read and set, and set
 * values reach the file only when saveAttributes is called.
 */
package files;

import android.media.ExifInterface;

import java.io.IOException;

/** The EXIF attributes of an image file. */
public class FileHandle {
    private final ExifInterface exif;

    public FileHandle(String path) throws IOException {
        exif = new ExifInterface(path);
    }

    public String getAttribute(String tag) {
        return exif.getAttribute(tag);
    }

    public void setAttribute(String tag, String value) {
        exif.setAttribute(tag, value);
    }

    public void saveAttributes() throws IOException {
        exif.saveAttributes();
    }
}
