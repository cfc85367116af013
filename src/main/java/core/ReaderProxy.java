package core;

import android.view.Surface;

import cameraimpl.ImageAvailableListener;
import cameraimpl.ImageReaderHandle;

import java.util.concurrent.Executor;

/** An image reader (CameraX ImageReaderProxy). */
public interface ReaderProxy extends ImageReaderHandle {
    /**
     * The surface that images for this reader are written into.
     */
    Surface getSurface();

    /** The listener is told on e of each new image. */
    void setListener(ImageAvailableListener l, Executor e);

    void close();
}
