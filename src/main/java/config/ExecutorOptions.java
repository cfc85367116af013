/*
 * Holds one string constant naming the I/O executor config option.
 */
package config;

public final class ExecutorOptions {
    public static final String EXECUTOR = "camerax.core.io.ioExecutor";

    private ExecutorOptions() {
    }
}
