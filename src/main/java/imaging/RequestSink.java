/*
 * Capture callback that relays capture-start and processing-progress events to the session
 * registry's pending request, posting each one to the main executor. The capture id is not used.
 */
package imaging;

import app.bridge.SessionRegistry;

import core.CaptureCallback;

import executors.ExecutorSource;

import processing.CaptureRequest;

/** Kind 1: tells the pending request, on the main thread, that its capture started or progressed. */
public final class RequestSink extends CaptureCallback {
    private final Object target;

    public RequestSink(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void onCaptureStarted(int id) {
        // The pending request is read when the task runs on the main thread, not when the callback
        // fires. If none is pending then, the event is dropped.
        ExecutorSource.mainExecutor().execute(() -> {
            CaptureRequest request = (CaptureRequest) ((SessionRegistry) target).pendingRequest;
            if (request != null) {
                request.onCaptureStarted();
            }
        });
    }

    @Override
    public void onCaptureProcessProgressed(int id, int progress) {
        ExecutorSource.mainExecutor().execute(() -> {
            CaptureRequest request = (CaptureRequest) ((SessionRegistry) target).pendingRequest;
            if (request != null) {
                request.onCaptureProcessProgressed(progress);
            }
        });
    }
}
