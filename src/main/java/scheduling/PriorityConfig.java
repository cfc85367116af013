/*
 * Scheduling settings for one priority: a base delay, a ceiling on delay, and the required job
 * conditions.
 */
package scheduling;

import java.util.Set;

/**
 * Delays in milliseconds; flags are JobFlags.
 */
public final class PriorityConfig {

    public final long delta;
    public final long maxAllowedDelay;
    /**
     * A raw set, so the JobFlag element type is not checked.
     */
    public final Set flags;

    public PriorityConfig(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
