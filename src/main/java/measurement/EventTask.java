/*
 * Runnable that logs one event with its app id, name and params on the host held in the wrapper's
 * value, which is read only when the task runs.
 */
package measurement;

import android.os.Bundle;

import app.bridge.ValueWrapper;

/** Logs one event on the host worker. */
public class EventTask implements Runnable {
    private final ValueWrapper sink;
    private final String appId;
    private final String name;
    private final Bundle params;

    public EventTask(ValueWrapper sink, String appId, String name, Bundle params) {
        this.sink = sink;
        this.appId = appId;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        ((MeasurementHost) sink.value).logEvent(appId, name, params);
    }
}
