package plugin;

/** The host's callbacks for the webview registrar. */
public interface HostCallbacks {
}
