package pigeon;

/** A Dart-side proxy made through holder's API. */
public class PigeonCallback {
    public final PigeonHolder api;

    /**
     * api is the holder this proxy was made through, kept as given.
     */
    public PigeonCallback(PigeonHolder holder) {
        api = holder;
    }
}
