/*
 * Task that persists one event record for a destination in the pipeline's event store, then asks
 * the work scheduler to schedule that destination, passing 1. It reports null to the callback on
 * success and the exception on failure.
 */
package jobs;

import runtime.Destination;
import runtime.EventRecord;

import schedulers.UploadPipeline;

import transport.ScheduleCallback;

/** Kind 16: stores an event, schedules its upload and tells the callback how that went. */
public final class ScheduledWork implements Runnable {
    private final Object pipeline;
    private final Object destination;
    private final Object callback;
    private final Object record;

    public ScheduledWork(Object pipeline, Object destination, Object callback, Object record, int kind) {
        this.pipeline = pipeline;
        this.destination = destination;
        this.callback = callback;
        this.record = record;
    }

    @Override
    public void run() {
        UploadPipeline p = (UploadPipeline) pipeline;
        Destination d = (Destination) destination;
        try {
            p.eventStore.persist(d, (EventRecord) record);
            // Scheduling runs only after the record is stored, so a failed persist schedules
            // nothing and the callback gets that failure.
            p.workScheduler.schedule(d, 1);
            ((ScheduleCallback) callback).onSchedule(null);
        } catch (Exception e) {
            ((ScheduleCallback) callback).onSchedule(e);
        }
    }
}
