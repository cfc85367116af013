/*
 * Immutable audio request for a recording: bitrate and sample-rate ranges, source format, audio
 * source and channel count, each held as an object that may be null.
 */
package media;

import android.util.Range;

/** The audio a recording asks for. */
public final class AudioTarget {
    public final Range bitrate;
    public final Integer sourceFormat;
    public final Integer source;
    public final Range sampleRate;
    public final Integer channelCount;

    public AudioTarget(Range bitrate, Integer sourceFormat, Integer source, Range sampleRate, Integer channelCount) {
        this.bitrate = bitrate;
        this.sourceFormat = sourceFormat;
        this.source = source;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
