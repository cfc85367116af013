/*
 * Returns preferred if the camera lists it among its AE modes, else ON if that is listed, else
 * OFF; OFF also when the list is absent.
 */
package app.bridge;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;

/** Picks an auto-exposure mode the camera supports. */
final class ModeLookup {
    private ModeLookup() {
    }

    static int resolve(camera.CharacteristicsCompat characteristics, int preferred) {
        int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        if (modes == null) {
            return CameraMetadata.CONTROL_AE_MODE_OFF;
        }
        boolean hasOn = false;
        for (int mode : modes) {
            if (mode == preferred) {
                return preferred;
            }
            // ON is only noted while scanning, so a preferred mode later in the list still wins
            // over it.
            hasOn |= mode == CameraMetadata.CONTROL_AE_MODE_ON;
        }
        return hasOn ? CameraMetadata.CONTROL_AE_MODE_ON : CameraMetadata.CONTROL_AE_MODE_OFF;
    }
}
