/*
 * send scans the reports folder once and offers each file that matches the session to the
 * transport. It counts only the files the transport accepts and that are then deleted, and returns
 * that count as an already completed task.
 */
package reports;

import settings.AppSettings;

import java.io.File;
import java.util.function.Predicate;

/** Sends the finalized reports cached in a folder; each one the transport accepts is deleted. */
public class ReportSender {
    private final File reportsDir;
    private final Predicate<File> transport;

    public ReportSender(File reportsDir, Predicate<File> transport) {
        this.reportsDir = reportsDir;
        this.transport = transport;
    }

    public tasks.PendingTask send(AppSettings settings, String sessionId) {
        int sent = 0;
        File[] reports = reportsDir.listFiles();
        if (reports != null) {
            for (File report : reports) {
                // A null sessionId matches every file. Because of the && order, a rejected report
                // is kept for a later call, and delete runs only after the transport accepts the
                // file.
                if ((sessionId == null || report.getName().startsWith(sessionId)) && transport.test(report)
                        && report.delete()) {
                    sent++;
                }
            }
        }
        return concurrent.TaskResults.completed(sent);
    }
}
