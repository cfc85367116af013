/*
 * Bundles the clock for event time and the clock for uptime with the pipeline that stores events
 * and schedules their upload.
 */
package runtime;

import schedulers.UploadPipeline;

import time.Clock;

/** The transport runtime: its clocks and scheduler (datatransport TransportRuntime). */
public final class RuntimeBundle {
    public final Clock eventClock;
    public final Clock uptimeClock;
    public final UploadPipeline scheduler;

    public RuntimeBundle(Clock eventClock, Clock uptimeClock, UploadPipeline scheduler) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
    }
}
