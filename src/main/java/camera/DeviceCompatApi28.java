package camera;

import android.hardware.camera2.CameraDevice;

/** Camera device compat for API 28 and above: the device and its callback params. */
public class DeviceCompatApi28 extends DeviceCompatApi24 {
    public DeviceCompatApi28(CameraDevice device, Object params) {
        super(device, params);
    }
}
