package apps;

/** The app a session belongs to. */
public interface AppHandle {
}
