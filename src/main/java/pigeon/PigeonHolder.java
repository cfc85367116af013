package pigeon;

import android.hardware.camera2.CaptureRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A Pigeon API implementation bound to its registrar. */
public class PigeonHolder {
    public final PigeonRegistrar registrar;

    public PigeonHolder(PigeonRegistrar registrar) {
        this.registrar = registrar;
    }

    /** Capture request options from Dart's map; a null value clears its key. */
    public static Object toCaptureRequestOptions(Map<CaptureRequest.Key<?>, Object> options) {
        Map<CaptureRequest.Key<?>, Object> result = new HashMap<>();
        for (Map.Entry<CaptureRequest.Key<?>, Object> e : options.entrySet()) {
            // A null value leaves its key out of the result rather than mapping it to null.
            if (e.getValue() != null) {
                result.put(e.getKey(), e.getValue());
            }
        }
        // Read-only, so the converted options cannot be changed after they are returned.
        return Collections.unmodifiableMap(result);
    }
}
