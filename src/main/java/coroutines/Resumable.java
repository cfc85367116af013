package coroutines;

/** A continuation passed along suspending calls. */
public interface Resumable {
}
