/*
 * prepare turns leftover app-exception marker files into fatal analytics events and deletes the
 * markers. submitAllReports chains onto the settings task, so its follow-up, a kind 0 ValueWrapper
 * holding the executor and this controller, runs only after the settings task succeeds.
 */
package reports;

import android.os.Bundle;

import app.bridge.GaloisPolynomial;
import app.bridge.ValueWrapper;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;

/** Sends cached crash reports once settings arrive, after logging the pending app exceptions. */
public class ReportController {
    public final ReportSender reportSender;
    public final SettingsProvider settingsProvider;
    public final tasks.TaskCompletion completion;
    private final File markerDir;
    private final BiConsumer<String, Bundle> analytics;

    public ReportController(File markerDir, BiConsumer<String, Bundle> analytics, ReportSender reportSender,
            SettingsProvider settingsProvider, tasks.TaskCompletion completion) {
        this.markerDir = markerDir;
        this.analytics = analytics;
        this.reportSender = reportSender;
        this.settingsProvider = settingsProvider;
        this.completion = completion;
    }

    // Turns each app-exception marker (".ae" + timestamp) into an "_ae" analytics event and deletes it.
    public static void prepare(ReportController controller) {
        // listFiles returns null when markerDir is missing or unreadable, and prepare then does
        // nothing.
        File[] markers = controller.markerDir.listFiles((dir, name) -> name.startsWith(".ae"));
        if (markers == null) {
            return;
        }
        for (File marker : markers) {
            try {
                Bundle params = new Bundle();
                params.putInt("fatal", 1);
                // substring(3) drops the three-character ".ae" prefix, so ".ae1700" gives 1700. A
                // non-numeric remainder throws, and that is only logged.
                params.putLong("timestamp", Long.parseLong(marker.getName().substring(3)));
                controller.analytics.accept("_ae", params);
            } catch (NumberFormatException e) {
                android.util.Log.w("FirebaseCrashlytics", "Could not parse app exception timestamp from file " + marker.getName());
            }
            // Deletion follows both the event and a parse failure, so a bad marker is not picked
            // up again on a later call.
            marker.delete();
        }
    }

    public tasks.PendingTask submitAllReports(tasks.PendingTask settingsTask, Executor executor) {
        return settingsTask.onSuccessTask(executor, new ValueWrapper(0, new GaloisPolynomial(executor, this)));
    }
}
