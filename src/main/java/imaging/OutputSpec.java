/*
 * Immutable bundle of what an output takes from its camera input: the input size, crop rectangle,
 * the camera, a rotation in degrees and whether the image is mirrored.
 */
package imaging;

import android.graphics.Rect;
import android.util.Size;

import core.CameraInternal;

/** What an output takes from its camera input (CameraX CameraInputInfo). */
public final class OutputSpec {
    public final Size inputSize;
    public final Rect crop;
    public final CameraInternal camera;
    public final int rotationDegrees;
    public final boolean mirroring;

    public OutputSpec(Size inputSize, Rect crop, CameraInternal camera, int rotationDegrees, boolean mirroring) {
        this.inputSize = inputSize;
        this.crop = crop;
        this.camera = camera;
        this.rotationDegrees = rotationDegrees;
        this.mirroring = mirroring;
    }
}
