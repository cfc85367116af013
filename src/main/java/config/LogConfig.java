package config;

/** Whether the image compressor logs ("showLog"). */
public final class LogConfig {
    /**
     * Static, so one setting applies to every caller in the process.
     */
    public static boolean enabled;

    private LogConfig() {
    }
}
