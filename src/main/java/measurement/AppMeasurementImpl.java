/*
 * Runtime that creates its event log already marked initialized, plus a check that throws
 * IllegalStateException when a component is null or not yet initialized.
 */
package measurement;

/** The measurement runtime; owns the event log. */
public class AppMeasurementImpl {
    public EventLog eventLog;

    public AppMeasurementImpl() {
        eventLog = new EventLog(this);
        // Set here so the log passes checkInitialized at once.
        eventLog.initialized = true;
    }

    public static void checkInitialized(MeasurementComponent component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }
}
