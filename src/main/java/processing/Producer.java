package processing;

import android.view.Surface;

import concurrent.SettableResult;

import effects.SurfaceOutput;

import futures.AsyncTransform;

import imaging.OutputSpec;

import listenable.ListenableResult;

/** Makes the SurfaceOutput of a stream once its Surface is there. */
public final class Producer implements AsyncTransform {
    private final ProcessingStream stream;

    // The processor takes only the Surface; format and input specs are not passed on.
    public Producer(ProcessingStream stream, Node node, int format, OutputSpec primary, OutputSpec secondary) {
        this.stream = stream;
    }

    @Override
    public ListenableResult apply(Object surface) {
        SettableResult result = new SettableResult();
        try {
            // A stream closed before its Surface arrived fails the result instead of producing an
            // output.
            stream.checkNotClosed();
            result.set(new SurfaceOutput((Surface) surface));
        } catch (IllegalStateException e) {
            result.setException(e);
        }
        return result;
    }
}
