package camera;

import android.hardware.camera2.CameraDevice;

/** Camera device compat for API 23 and above: the device and its callback params. */
public class DeviceCompatApi23 extends app.bridge.GaloisPolynomial {
    public DeviceCompatApi23(CameraDevice device, Object params) {
        super(device, params);
    }
}
