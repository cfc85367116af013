/*
 * Copies a fixed list of EXIF tags from one file handle to another, then saves the target's
 * attributes once. The tags cover exposure, GPS, date, camera make and model, and orientation.
 */
package imaging;

import android.media.ExifInterface;

import files.FileHandle;

import java.io.IOException;

/** Copies the EXIF data a resized image keeps. */
public class ActivityRegistry {
    private static final String[] TAGS = {
        ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_ISO_SPEED_RATINGS,
        ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_FOCAL_LENGTH,
        ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_GPS_PROCESSING_METHOD,
        ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_DATETIME, ExifInterface.TAG_FLASH,
        ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
        ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
        ExifInterface.TAG_ORIENTATION
    };

    public static void copyMetadata(FileHandle from, FileHandle to) throws IOException {
        for (String tag : TAGS) {
            String value = from.getAttribute(tag);
            // A tag absent in the source is skipped, so setAttribute is not called for it on the
            // target.
            if (value != null) {
                to.setAttribute(tag, value);
            }
        }
        // Saving runs once after all tags, even when none were copied.
        to.saveAttributes();
    }
}
