package effects;

import android.util.Size;

import core.ManagedSurface;

/** A surface of a processing pipeline (SettableSurface). */
public class ProcessorSurface extends ManagedSurface {
    public ProcessorSurface(Size size, int format) {
        // Counting and termination come from ManagedSurface.
        super(size, format);
    }
}
