/*
 * Decodes image bytes with optional subsampling, shrinks the bitmap while keeping it at least the
 * minimum size, rotates it and compresses it in the configured format to the output. For JPEG with
 * a context and keepExif set, a fixed set of EXIF tags from the source bytes is copied into the
 * result through a temporary cache file.
 */
package format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** Compresses image bytes into one format, scaled down to a minimum size and rotated. */
public final class FormatHandler {
    /**
     * Only these date, camera, flash and GPS tags carry over; all other source EXIF, orientation
     * included, is not copied.
     */
    private static final String[] KEPT_TAGS = {
        ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_FLASH,
        ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
        ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF
    };
    private final Bitmap.CompressFormat format;

    public FormatHandler(Bitmap.CompressFormat format) {
        this.format = format;
    }

    public void compress(Context context, byte[] data, OutputStream out, int minWidth, int minHeight, int quality,
            int rotation, boolean keepExif, int inSampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Scale is the smaller of the width and height ratios, but at least 1, so the image is
        // never enlarged. For example, 4000x3000 with a 1000x1000 minimum gives min(4, 3) = 3, and
        // the result is 1333x1000.
        float scale = Math.max(1f, Math.min(bitmap.getWidth() / (float) minWidth, bitmap.getHeight() / (float) minHeight));
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), true);
        // Multiples of 360 skip rotation: 0 or 720 leave the bitmap as it is, while 90 or -270
        // rotate it.
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        bitmap.compress(format, quality, compressed);
        // Any non-JPEG format, a null context or keepExif set to false writes the compressed bytes
        // straight to out.
        if (!keepExif || format != Bitmap.CompressFormat.JPEG || context == null) {
            compressed.writeTo(out);
            return;
        }
        // The source EXIF tags are copied into the compressed JPEG through a cache file.
        ExifInterface source = new ExifInterface(new ByteArrayInputStream(data));
        // This ExifInterface saves attributes to a file path, so the compressed bytes pass through
        // a temp file in the cache directory; the finally deletes it even when a step fails.
        File file = File.createTempFile("exif", ".jpg", context.getCacheDir());
        try {
            Files.write(file.toPath(), compressed.toByteArray());
            ExifInterface target = new ExifInterface(file.getAbsolutePath());
            for (String tag : KEPT_TAGS) {
                // Only tags present in the source are set, so absent ones stay absent instead of
                // being written as null.
                if (source.getAttribute(tag) != null) {
                    target.setAttribute(tag, source.getAttribute(tag));
                }
            }
            target.saveAttributes();
            out.write(Files.readAllBytes(file.toPath()));
        } finally {
            file.delete();
        }
    }
}
