package imaging;

import android.util.Size;
import android.view.Surface;

import core.ManagedSurface;

/** A managed surface whose Surface is there from the start (CameraX ImmediateSurface). */
public class FixedSurface extends ManagedSurface {
    /**
     * Set once in the constructor; size and format go to ManagedSurface.
     */
    public final Surface surface;

    public FixedSurface(Surface surface, Size size, int format) {
        super(size, format);
        this.surface = surface;
    }
}
