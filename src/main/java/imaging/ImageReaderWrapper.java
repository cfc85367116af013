package imaging;

import android.media.ImageReader;

import com.google.android.gms.internal.measurement.K1_2;

import core.CaptureCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An image reader that also records the capture results of its requests, by capture id (CameraX MetadataImageReader). */
public class ImageReaderWrapper extends K1_2 {
    /**
     * Keyed by capture id. A later result with the same id replaces the earlier one.
     */
    public final Map<Integer, Object> captureResults = new ConcurrentHashMap<>();
    public final CaptureCallback captureCallback = new CaptureCallback() {
        @Override
        public void onCaptureCompleted(int id, Object result) {
            captureResults.put(id, result);
        }
    };

    /**
     * Makes its own reader of the given size, format and image capacity.
     */
    public ImageReaderWrapper(int width, int height, int format, int maxImages) {
        super(ImageReader.newInstance(width, height, format, maxImages));
    }
}
