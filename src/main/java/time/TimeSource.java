/*
 * Reports the current wall-clock time in milliseconds since the epoch.
 */
package time;

/**
 * Kind 0 is the wall clock.
 */
public final class TimeSource implements Clock {

    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
