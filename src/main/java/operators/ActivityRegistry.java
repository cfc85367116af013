/*
 * Kind 24 returns the pair's data as is. Kind 22 decodes JPEG bytes to a Bitmap without using the
 * request. Any other kind writes the bytes to request.outputFile and returns (request, file).
 */
package operators;

import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.FileOutputStream;
import java.io.IOException;

import processing.CaptureRequest;

/** A capture output step over (request, data) pairs: 23 JPEG -> saved file, 24 the result itself, 22 JPEG -> bitmap. */
public final class ActivityRegistry {
    private final int kind;

    public ActivityRegistry(int kind) {
        this.kind = kind;
    }

    public Object apply(Object in) throws IOException {
        Pair p = (Pair) in;
        if (kind == 24) {
            return p.second;
        }
        byte[] jpeg = (byte[]) p.second;
        if (kind == 22) {
            return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        }
        CaptureRequest request = (CaptureRequest) p.first;
        // try-with-resources closes the stream even when write fails, and the IOException reaches
        // the caller.
        try (FileOutputStream out = new FileOutputStream(request.outputFile)) {
            out.write(jpeg);
        }
        return Pair.create(request, request.outputFile);
    }
}
