package pairs;

import effects.SurfaceOutput;

/** A processor of two camera streams that takes output surfaces. */
public interface PairingConfig {
    /**
     * Called with each output surface the two streams are drawn into.
     */
    void onOutputSurface(SurfaceOutput output);
}
