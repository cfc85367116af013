package core;

import android.view.Display;

import cameraimpl.CameraInfoLike;

/** Makes metering points for a display-oriented preview of the given size. */
public class DisplayMeteringPointFactory {
    public final Display display;
    public final CameraInfoLike cameraInfo;
    /**
     * The preview size, stored as given, with no check for zero or negative values.
     */
    public final float width;
    public final float height;

    public DisplayMeteringPointFactory(Display display, CameraInfoLike cameraInfo, float width, float height) {
        this.display = display;
        this.cameraInfo = cameraInfo;
        this.width = width;
        this.height = height;
    }
}
