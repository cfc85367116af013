package recording;

import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import app.dispatch.TaskRunnable;

import effects.ProcessorSurface;

/** A video use case whose pipeline is rebuilt when its surface goes invalid. */
public class CaptureUseCase {
    private final Size size;
    private final int format;
    public ProcessorSurface currentSurface;

    public CaptureUseCase(Size size, int format) {
        this.size = size;
        this.format = format;
        currentSurface = new ProcessorSurface(size, format);
    }

    public void onSurfaceInvalidated(ProcessorSurface surface) {
        // Posted to the main looper, so the invalid surface is handled on the main thread whatever
        // thread reported it.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(25, this, surface));
    }

    /** Closes the current surface and makes the pipeline a new one. */
    public void rebuildPipeline() {
        // The old surface is closed before the field is overwritten, so it is not left open.
        currentSurface.close();
        currentSurface = new ProcessorSurface(size, format);
    }
}
