package measurement;

/** The runtime's log channels by level; service ones log under "FA-SVC", monitor ones like the plain ones. */
public class EventLog extends MeasurementComponent {
    public final LogChannel verbose = new LogChannel(2, false);
    public final LogChannel debug = new LogChannel(3, false);
    public final LogChannel info = new LogChannel(4, false);
    public final LogChannel warning = new LogChannel(5, false);
    public final LogChannel warningMonitor = new LogChannel(5, false);
    public final LogChannel warningService = new LogChannel(5, true);
    public final LogChannel error = new LogChannel(6, false);
    public final LogChannel errorMonitor = new LogChannel(6, false);
    public final LogChannel errorService = new LogChannel(6, true);

    public EventLog(AppMeasurementImpl runtime) {
        super(runtime);
    }
}
