package request;

import effects.SurfaceOutput;

/** A close request from an output surface. */
public final class SurfaceOutputEvent {
    public final SurfaceOutput output;

    /**
     * The output is stored as given; it is not checked for null.
     */
    public SurfaceOutputEvent(SurfaceOutput output) {
        this.output = output;
    }
}
