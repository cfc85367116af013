package scheduling;

import time.Clock;

import java.util.Map;

/**
 * configs maps each DeliveryPriority to its PriorityConfig.
 */
public final class SchedulerSettings {

    public final Clock clock;
    /**
     * A raw Map. Nothing here checks that every priority has an entry.
     */
    public final Map configs;

    public SchedulerSettings(Clock clock, Map configs) {
        this.clock = clock;
        this.configs = configs;
    }
}
