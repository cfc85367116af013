package coroutines;

/** The coroutine context the session components run in. */
public interface ContextSettings {
}
