package app.bridge;

import android.hardware.camera2.CameraCharacteristics;

/** Picks an auto-exposure mode the camera supports. */
final class ModeLookup {
    private ModeLookup() {
    }

    static int resolve(camera.CharacteristicsCompat characteristics, int preferred) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        if (modes == null) {
            return 0;
        }
        boolean hasOn = false;
        for (int mode : modes) {
            if (mode == preferred) {
                return preferred;
            }
            hasOn |= mode == 1;
        }
        return hasOn ? 1 : 0;
    }
}
