package backends;

/** The transport backends an upload can go to. */
public interface ExecutorHolder {
}
