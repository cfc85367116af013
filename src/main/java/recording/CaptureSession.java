package recording;

import android.view.Surface;

/** A session whose output draws into the surface it is given. */
public class CaptureSession {
    public final Output output = new Output();

    public static final class Output {
        public Surface surface;

        /**
         * Replaces the surface; the earlier one is neither released nor kept.
         */
        public void setSurface(Surface surface) {
            this.surface = surface;
        }
    }
}
