/*
 * Sets the builder's template to still capture and copies only the options whose key starts with
 * the request prefix, overwriting any same keys already in the builder; other options are left
 * out.
 */
package app.bridge;

import android.hardware.camera2.CameraDevice;

import core.CaptureOptions;

import java.util.Map;

/** Copies a use case's capture settings into a request builder (Camera2 CaptureOptionUnpacker). */
public class OptionUnpacker {
    public static final String REQUEST_OPTION_PREFIX = "camera2.captureRequest.option.";

    public void unpack(CaptureOptions options, OptionBuilder builder) {
        builder.templateType = CameraDevice.TEMPLATE_STILL_CAPTURE;
        for (Map.Entry<String, Object> e : options.options.entrySet()) {
            if (e.getKey().startsWith(REQUEST_OPTION_PREFIX)) {
                builder.options.put(e.getKey(), e.getValue());
            }
        }
    }
}
