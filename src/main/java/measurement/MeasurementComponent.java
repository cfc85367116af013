package measurement;

/** A part of the measurement runtime; the runtime marks it initialized after setup. */
public class MeasurementComponent {
    public final AppMeasurementImpl runtime;
    /**
     * Public and mutable. checkInitialized reads it, so set it only after setup.
     */
    public boolean initialized;

    public MeasurementComponent(AppMeasurementImpl runtime) {
        this.runtime = runtime;
    }
}
