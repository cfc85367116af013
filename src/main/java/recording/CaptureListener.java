package recording;

/** A capture listener kept by a ListenerHost. */
public interface CaptureListener {
}
