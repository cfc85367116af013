package pigeon;

import android.util.Size;

/** A resolution filter with one preferred size. */
public class ResolutionWrapper {
    public final Size size;

    /**
     * size is kept as given; null is not rejected.
     */
    public ResolutionWrapper(Size size) {
        this.size = size;
    }
}
