package webview;

import android.webkit.JavascriptInterface;

import app.dispatch.TaskRunnable;

/** A named JavaScript channel: messages posted by the page go to Dart on the main thread. */
public class ScriptChannel {
    public final String name;
    public final ScriptChannelApi api;

    public ScriptChannel(String name, ScriptChannelApi api) {
        this.name = name;
        this.api = api;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        api.registrar.runOnMainThread(new TaskRunnable(6, this, message));
    }
}
