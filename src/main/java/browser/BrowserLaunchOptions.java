package browser;

import app.share.ServiceHolder;

/**
 * headerSettings: first = Boolean prefers an external browser (only TRUE launches), fourth = Map of headers or null.
 */
public class BrowserLaunchOptions {

    /**
     * Not set here; it stays null until a caller assigns it.
     */
    public ServiceHolder headerSettings;
}
