package webview;

import android.webkit.JavascriptInterface;

import app.dispatch.TaskRunnable;

/** A JavaScript channel: messages posted by the page go to Dart on the main thread. */
public class ScriptChannel {
    public final ScriptChannelApi api;

    public ScriptChannel(ScriptChannelApi api) {
        this.api = api;
    }

    /**
     * JavaScript calls this on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    public void postMessage(String message) {
        // The message is handed to the main thread because the Dart side must be called there.
        api.registrar.runOnMainThread(new TaskRunnable(6, this, message));
    }
}
