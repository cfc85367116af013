/*
 * Listens for a future's outcome. On success it hands the output, as a SurfaceOutput, to the
 * PairingConfig held in the holder's first slot. On failure it only logs a warning.
 */
package callbacks;

import android.util.Log;

import app.share.ServiceHolder;

import effects.SurfaceOutput;

import futures.FutureListener;

import pairs.PairingConfig;

/** Kind 20: hands a dual-surface link's output to the processor in the holder. */
public final class LinkCallback implements FutureListener {
    private final Object holder;

    public LinkCallback(int kind, Object holder, Object stream, boolean flag) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object output) {
        // Catching RuntimeException also covers a failed cast, so a problem in the processor never
        // propagates out of the listener.
        try {
            ((PairingConfig) ((ServiceHolder) holder).first).onOutputSurface((SurfaceOutput) output);
        } catch (RuntimeException e) {
            Log.e("DualSurfaceProcessorNode", "Failed to send SurfaceOutput to SurfaceProcessor.", e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Log.w("DualSurfaceProcessorNode", "Downstream node failed to provide Surface.", t);
    }
}
