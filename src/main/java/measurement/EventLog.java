/*
 * Nine channels from verbose to error. Only the warning and error levels have monitor and service
 * variants, and the monitor ones are built exactly like the plain ones, so they share tag and
 * priority.
 */
package measurement;

import android.util.Log;

/** The runtime's log channels by level; service ones log under "FA-SVC", monitor ones like the plain ones. */
public class EventLog extends MeasurementComponent {
    public final LogChannel verbose = new LogChannel(Log.VERBOSE, false);
    public final LogChannel debug = new LogChannel(Log.DEBUG, false);
    public final LogChannel info = new LogChannel(Log.INFO, false);
    public final LogChannel warning = new LogChannel(Log.WARN, false);
    public final LogChannel warningMonitor = new LogChannel(Log.WARN, false);
    public final LogChannel warningService = new LogChannel(Log.WARN, true);
    public final LogChannel error = new LogChannel(Log.ERROR, false);
    public final LogChannel errorMonitor = new LogChannel(Log.ERROR, false);
    public final LogChannel errorService = new LogChannel(Log.ERROR, true);

    /**
     * The runtime passed in is kept by the base component.
     */
    public EventLog(AppMeasurementImpl runtime) {
        super(runtime);
    }
}
