package camera;

import android.hardware.camera2.CameraDevice;

/** Camera device compat for API 24 and above: the device and its callback params. */
public class DeviceCompatApi24 extends DeviceCompatApi23 {
    public DeviceCompatApi24(CameraDevice device, Object params) {
        super(device, params);
    }
}
