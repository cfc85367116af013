/*
 * Conditions a scheduled job can require; device idle is the only one.
 */
package scheduling;

public enum JobFlag {
    DEVICE_IDLE
}
