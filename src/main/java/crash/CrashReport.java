package crash;

import java.io.File;

/** A crash report file of one session. */
public class CrashReport {
    /**
     * The id of the session whose crash this file records.
     */
    public final String sessionId;
    public final File file;

    public CrashReport(String sessionId, File file) {
        this.sessionId = sessionId;
        this.file = file;
    }
}
