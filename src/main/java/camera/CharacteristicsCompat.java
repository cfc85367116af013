/*
 * Thin wrapper that passes each key lookup to one camera's CameraCharacteristics.
 */
package camera;

import android.hardware.camera2.CameraCharacteristics;

/** Reads values of one camera's characteristics. */
public class CharacteristicsCompat {
    private final CameraCharacteristics characteristics;

    public CharacteristicsCompat(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        // Returns null when the key is not present in the characteristics.
        return characteristics.get(key);
    }
}
