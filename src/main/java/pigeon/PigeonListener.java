package pigeon;

/** A Dart-side proxy made through holder's API. */
public class PigeonListener {
    public final PigeonHolder api;

    /**
     * api is the holder this proxy was made through, kept as given.
     */
    public PigeonListener(PigeonHolder holder) {
        api = holder;
    }
}
