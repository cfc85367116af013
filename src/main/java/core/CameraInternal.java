/*
 * Holds a camera's id and its camera2 characteristics as two final fields, both set once by the
 * constructor.
 */
package core;

import android.hardware.camera2.CameraCharacteristics;

/** A camera: its id and characteristics. */
public class CameraInternal {
    public final String id;
    public final CameraCharacteristics characteristics;

    public CameraInternal(String id, CameraCharacteristics characteristics) {
        this.id = id;
        this.characteristics = characteristics;
    }
}
