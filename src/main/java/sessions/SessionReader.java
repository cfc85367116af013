package sessions;

/** Reads session data. */
public interface SessionReader {
}
