/*
 * Flag telling completion whether an AE precapture was triggered and must be cancelled.
 */
package app.bridge;

public class PreCaptureState {
    public boolean preCaptureTriggered;
}
