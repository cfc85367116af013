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
    private final Object a;
    private final Object b;

    public ConsumerTask(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void accept(Object value) {
        if (kind == 3) {
            // A status event tells the listener the audio source failed.
            ((RecorderCallbacks) a).output.updateEvent(new RecordingEvent((Throwable) value));
            return;
        }
        SurfaceProcessor processor = (SurfaceProcessor) a;
        SurfaceOutput output = (SurfaceOutput) b;
        output.close();
        Surface removed = processor.outputSurfaces.remove(output);
        if (removed != null) {
            processor.renderer.unregisterOutputSurface(removed);
        }
    }
}
