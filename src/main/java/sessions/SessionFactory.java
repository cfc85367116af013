package sessions;

/** Makes sessions. */
public interface SessionFactory {
}
