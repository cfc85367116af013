package ranges;

import app.bridge.ValueWrapper;

/** Dynamic ranges of a camera without profiles: SDR only. */
public final class DynamicRangesDefault {
    /**
     * The class has no state, so this one shared instance suffices.
     */
    public static final ValueWrapper DEFAULT = new ValueWrapper(8, new DynamicRangesDefault());
}
