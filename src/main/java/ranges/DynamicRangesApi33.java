package ranges;

import android.hardware.camera2.params.DynamicRangeProfiles;

/** Dynamic ranges a camera reports on API 33 and above. */
public class DynamicRangesApi33 {
    public final DynamicRangeProfiles profiles;

    /**
     * profiles is kept as given; no API level is checked here.
     */
    public DynamicRangesApi33(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }
}
