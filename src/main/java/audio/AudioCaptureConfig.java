/*
 * Immutable holder of five integer audio settings, each set once in the constructor and never
 * validated here.
 */
package audio;

/** The settings an audio source records with. */
public final class AudioCaptureConfig {
    public final int audioSource;
    /**
     * Capture and encode sample rates are separate fields, so a source may record at one rate and
     * encode at another.
     */
    public final int captureSampleRate;
    public final int encodeSampleRate;
    public final int channelCount;
    public final int audioFormat;

    public AudioCaptureConfig(int audioSource, int captureSampleRate, int encodeSampleRate, int channelCount, int audioFormat) {
        this.audioSource = audioSource;
        this.captureSampleRate = captureSampleRate;
        this.encodeSampleRate = encodeSampleRate;
        this.channelCount = channelCount;
        this.audioFormat = audioFormat;
    }
}
