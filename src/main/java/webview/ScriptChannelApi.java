package webview;

import app.share.ServiceHolder;

/** The JavaScriptChannel API of the webview plugin, bound to its registrar. */
public class ScriptChannelApi {
    /**
     * The registrar gives channels built from this API their route to the main thread.
     */
    public final ServiceHolder registrar;

    public ScriptChannelApi(ServiceHolder registrar) {
        this.registrar = registrar;
    }
}
