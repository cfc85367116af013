package measurement;

import android.os.Bundle;

/** Receives events the host logs. */
public interface HostMarker {
    /**
     * Takes the same three values that MeasurementHost.logEvent records.
     */
    void onEvent(String appId, String name, Bundle params);
}
