package measurement;

/** The component that routes log calls of the measurement runtime. */
public class EventRouterSource extends MeasurementComponent {
    /**
     * Starts uninitialized; checkInitialized fails until the runtime marks it.
     */
    public EventRouterSource(AppMeasurementImpl runtime) {
        super(runtime);
    }
}
