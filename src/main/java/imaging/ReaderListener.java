/*
 * Listener for a capture reader: each time an image is available, it takes the latest one and
 * passes it to the session registry given as target.
 */
package imaging;

import app.bridge.SessionRegistry;

import cameraimpl.ImageAvailableListener;
import cameraimpl.ImageReaderHandle;

import com.google.android.gms.internal.measurement.D1;

/** Kind 2: hands each new image of a capture reader to the session registry. */
public final class ReaderListener implements ImageAvailableListener {
    private final Object target;

    public ReaderListener(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onImageAvailable(ImageReaderHandle reader) {
        try {
            Object image = reader.acquireLatestImage();
            // Nothing is handed on when the reader returns null.
            if (image != null) {
                ((SessionRegistry) target).onImage(image);
            }
        } catch (IllegalStateException e) {
            // A failure to acquire is reported with the "CaptureNode" tag rather than thrown, so
            // the callback returns normally.
            D1.n("CaptureNode", "Failed to acquire latest image", e);
        }
    }
}
