package processing;

import android.graphics.Bitmap;
import android.graphics.Rect;

import concurrent.SettableResult;

import java.io.File;

/** A still capture: where the picture goes (a file, or memory when null), its crop, rotation and JPEG quality. */
public class CaptureRequest {
    public final File outputFile;
    public final Rect crop;
    public final int rotationDegrees;
    /**
     * Passed to Bitmap.compress, which takes 0 to 100.
     */
    public final int jpegQuality;
    /** Completes with the saved file or the in-memory picture, or fails. */
    public final SettableResult result = new SettableResult();

    public CaptureRequest(File outputFile, Rect crop, int rotationDegrees, int jpegQuality) {
        this.outputFile = outputFile;
        this.crop = crop;
        this.rotationDegrees = rotationDegrees;
        this.jpegQuality = jpegQuality;
    }

    /**
     * These hooks are empty; a subclass overrides the ones it needs to react to.
     */
    public void onCaptureStarted() {
    }

    public void onCaptureProcessProgressed(int progress) {
    }

    public void onPostviewBitmapAvailable(Bitmap bitmap) {
    }
}
