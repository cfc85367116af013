package plugin;

import app.share.ServiceHolder;

import messaging.HandlerRef;

/** The handler bound to a webview registrar, made on first use. */
public final class Profiler implements HandlerRef {
    public final ServiceHolder registrar;

    /**
     * Only stores the registrar; the handler itself is made on first use.
     */
    public Profiler(ServiceHolder registrar) {
        this.registrar = registrar;
    }
}
