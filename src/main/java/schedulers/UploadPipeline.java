/*
 * Holds what storing and uploading events takes: an executor to run work on, the backends, the
 * upload scheduler, the event store and a guard.
 */
package schedulers;

import backends.ExecutorHolder;

import clocks.ClockOptions;

import java.util.concurrent.Executor;

import storage.StoreConfig;

import sync.SyncMetrics;

/** Stores events and schedules their upload (datatransport DefaultScheduler). */
public final class UploadPipeline {
    public final Executor executor;
    public final ExecutorHolder backends;
    /**
     * Records, per destination, the attempt number of its next upload.
     */
    public final StoreConfig workScheduler;
    /**
     * Keeps events grouped by destination until they are uploaded.
     */
    public final SyncMetrics eventStore;
    public final ClockOptions guard;

    public UploadPipeline(Executor executor, ExecutorHolder backends, StoreConfig workScheduler, SyncMetrics eventStore, ClockOptions guard) {
        this.executor = executor;
        this.backends = backends;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }
}
