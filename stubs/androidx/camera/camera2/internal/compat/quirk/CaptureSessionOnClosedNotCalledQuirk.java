// Stands in for the CameraX quirk marking devices that skip the capture session's onClosed.
package androidx.camera.camera2.internal.compat.quirk;

public class CaptureSessionOnClosedNotCalledQuirk {
}
