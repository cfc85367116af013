package recording;

/** A recording status event; audioError is set once the audio source failed. */
public class RecordingEvent {
    public final Throwable audioError;

    /**
     * audioError stays null while the audio source works.
     */
    public RecordingEvent(Throwable audioError) {
        this.audioError = audioError;
    }
}
