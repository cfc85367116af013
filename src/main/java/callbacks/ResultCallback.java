package callbacks;

/** Marker for objects handed on as result callbacks. */
public interface ResultCallback {
}
