/*
 * Describes one output stream: a crop rectangle, a rotation, whether the output is mirrored, and a
 * transform value.
 */
package specs;

import android.graphics.Rect;

/** An output's crop, rotation, mirroring and format. */
public final class OutputStreamSpec {
    public final Rect format;
    public final int rotation;
    public final boolean mirroring;
    public final int transform;

    public OutputStreamSpec(Rect format, int rotation, boolean mirroring, int transform) {
        this.format = format;
        this.rotation = rotation;
        this.mirroring = mirroring;
        this.transform = transform;
    }
}
