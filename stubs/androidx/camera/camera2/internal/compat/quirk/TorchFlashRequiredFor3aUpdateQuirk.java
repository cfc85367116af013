// Stands in for the CameraX quirk: devices that need torch instead of flash for 3A updates.
package androidx.camera.camera2.internal.compat.quirk;

import camera.CharacteristicsCompat;

public class TorchFlashRequiredFor3aUpdateQuirk {
    public final CharacteristicsCompat characteristics;

    public TorchFlashRequiredFor3aUpdateQuirk(CharacteristicsCompat characteristics) {
        this.characteristics = characteristics;
    }
}
