// Stands in for an obfuscated helper class (a_2): f makes a CameraX ImageReader proxy, r logs for the image compressor.
package android.support.v4.media.session;

import android.media.ImageReader;
import android.util.Log;

import com.google.android.gms.internal.measurement.K1_2;

import config.LogConfig;

public final class a_2 {
    private a_2() {
    }

    public static K1_2 f(int width, int height, int format, int maxImages) {
        return new K1_2(ImageReader.newInstance(width, height, format, maxImages));
    }

    public static void r(String message) {
        if (LogConfig.enabled) {
            Log.i("flutter_image_compress", message);
        }
    }
}
