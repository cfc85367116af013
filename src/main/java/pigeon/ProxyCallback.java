package pigeon;

/** A Dart-side callback proxy of the given kind. */
public class ProxyCallback {
    public final int kind;
    public final CameraHolder api;

    /**
     * kind is stored as given; no range is checked here.
     */
    public ProxyCallback(int kind, CameraHolder holder) {
        this.kind = kind;
        api = holder;
    }
}
