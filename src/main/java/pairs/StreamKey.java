package pairs;

import specs.OutputStreamSpec;

/** The output specs of a dual-surface output: one per camera. */
public final class StreamKey {
    public final OutputStreamSpec primary;
    public final OutputStreamSpec secondary;

    /**
     * Both specs are kept as given; neither is checked for null.
     */
    public StreamKey(OutputStreamSpec primary, OutputStreamSpec secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
