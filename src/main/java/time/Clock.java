/*
 * Supplies a time reading as a long; TimeSource reads wall-clock milliseconds.
 */
package time;

public interface Clock {

    long getTime();
}
