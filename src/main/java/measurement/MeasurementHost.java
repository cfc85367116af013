/*
 * logEvent packs an event's app id, name and params, the fixed origin "auto" and the current time
 * into a Bundle and appends it to a synchronized list. Concurrent adds and reads therefore go
 * through the list's lock. The marker wraps this host for callers that only hold a HostMarker.
 */
package measurement;

import android.os.Bundle;

import app.bridge.ValueWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Measurement host: takes events through its marker and records them on its worker. */
public class MeasurementHost {
    public AppMeasurementImpl measurement;
    public final HostMarker marker = new ValueWrapper(this);
    public final List<Bundle> events = Collections.synchronizedList(new ArrayList<>());
    private final WorkerScheduler scheduler = new WorkerScheduler();

    public MeasurementHost(AppMeasurementImpl measurement) {
        this.measurement = measurement;
    }

    public WorkerScheduler scheduler() {
        return scheduler;
    }

    public void logEvent(String appId, String name, Bundle params) {
        Bundle event = new Bundle();
        event.putString("app_id", appId);
        event.putString("name", name);
        event.putString("origin", "auto");
        // The timestamp is wall-clock milliseconds taken when logEvent runs, not when the event
        // was first submitted.
        event.putLong("timestamp", System.currentTimeMillis());
        event.putBundle("params", params);
        events.add(event);
    }
}
