/*
 * Holds the resolution that a processing stream is configured for.
 */
package processing;

import android.util.Size;

public final class StreamSpec {
    public final Size resolution;

    public StreamSpec(Size resolution) {
        this.resolution = resolution;
    }
}
