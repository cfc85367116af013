package transport;

/** Told whether an event was scheduled: null on success, else the failure. */
public interface ScheduleCallback {
    /**
     * A null argument means success. Check for null before using e.
     */
    void onSchedule(Exception e);
}
