package consumers;

import android.view.Surface;

import effects.SurfaceOutput;
import effects.SurfaceProcessor;

import function.EventConsumer;

import recording.RecordingEvent;

import video.RecorderCallbacks;

/** Kinds 1 and 2: an output's close request closes it and drops it from its processor; 3: a recorder's audio error. */
public final class ConsumerTask implements EventConsumer {
    private final int kind;
    private final Object target;
    private final Object payload;

    /**
     * payload is used only by kinds 1 and 2.
     */
    public ConsumerTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void accept(Object value) {
        if (kind == 3) {
            // A status event tells the listener the audio source failed.
            ((RecorderCallbacks) target).output.updateEvent(new RecordingEvent((Throwable) value));
            return;
        }
        // Every kind other than 3 takes this path.
        SurfaceProcessor processor = (SurfaceProcessor) target;
        SurfaceOutput output = (SurfaceOutput) payload;
        output.close();
        Surface removed = processor.outputSurfaces.remove(output);
        // A repeated close finds nothing mapped and unregisters nothing.
        if (removed != null) {
            processor.renderer.unregisterOutputSurface(removed);
        }
    }
}
