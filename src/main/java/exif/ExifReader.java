/*
 * Reads EXIF data from a stream once, at construction, and maps the orientation tag to a rotation
 * in degrees.
 */
package exif;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** Reads the EXIF orientation of an image. */
public class ExifReader {
    private final ExifInterface exif;

    public ExifReader(InputStream input) throws IOException {
        exif = new ExifInterface(input);
    }

    public int rotationDegrees() {
        // A missing tag counts as normal. Mirrored orientations map to the rotation they contain,
        // for example TRANSVERSE to 90 and FLIP_VERTICAL to 180, so the mirroring is dropped.
        // FLIP_HORIZONTAL and unknown values give 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 270;
            default:
                return 0;
        }
    }
}
