/*
 * Turns a capture packet, a Pair of a CaptureRequest and an image, into that request's result by
 * chaining step objects. The steps must be assigned to the public fields before use. process runs
 * the input, wrapper, encode and bitmap steps, then a jpeg step for file output or an optional yuv
 * step, then the bytes step, and completes or fails the request's result. processPostview shares
 * the first two steps, adds rotation and hands the Bitmap to the request.
 */
package app.share;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;
import android.util.Pair;

import app.dispatch.QuirkSource;

import java.util.Collections;
import java.util.concurrent.Executor;

import operations.Operation;
import operators.ActivityRegistry;
import processing.CaptureRequest;
import wrappers.HandlerWrapper;

/** Turns captured images into the requested picture (CameraX ProcessingNode). */
public final class CameraNode {
    /**
     * ProcessingConsumer submits both process and processPostview to this executor.
     */
    public final Executor executor;
    public final CameraCharacteristics characteristics;
    /** The device quirks; none is known here. */
    public QuirkSource quirks = new QuirkSource(Collections.emptyList());
    /** Re-encode through YUV even for JPEG input. */
    public boolean forceYuv;
    public OutputCallbacks outputCallbacks;
    /**
     * The steps are assigned from outside. process needs every step but yuvStep and rotationStep
     * to be non-null, and jpegStep only when the request has an output file.
     */
    public Operation inputStep;
    public HandlerWrapper wrapperStep;
    public Operation encodeStep;
    public Operation bitmapStep;
    public ActivityRegistry jpegStep;
    public ActivityRegistry bytesStep;
    public ActivityRegistry rotationStep;
    public Operation yuvStep;

    public CameraNode(Executor executor, CameraCharacteristics characteristics) {
        this.executor = executor;
        this.characteristics = characteristics;
    }

    /** Image -> JPEG -> cropped, rotated JPEG -> file or in-memory picture; the request completes with it or fails. */
    public void process(Object packet) {
        // This cast is outside the try, so a packet that is not a Pair headed by a CaptureRequest
        // throws to the executor instead of failing a request.
        CaptureRequest request = (CaptureRequest) ((Pair) packet).first;
        try {
            // The innermost call runs first: input, then wrapper, encode and bitmap.
            Object p = bitmapStep.apply(encodeStep.apply(wrapperStep.apply(inputStep.apply(packet))));
            // An output file takes priority, so yuvStep is skipped even when set. With neither, p
            // reaches bytesStep unchanged.
            if (request.outputFile != null) {
                p = jpegStep.apply(p);
            } else if (yuvStep != null) {
                p = yuvStep.apply(p);
            }
            request.result.set(bytesStep.apply(p));
        } catch (Exception e) {
            // Any Exception from a step, including the NullPointerException of an unset step,
            // fails the request instead of escaping.
            request.result.setException(e);
        }
    }

    public void processPostview(Object packet) {
        try {
            ((CaptureRequest) ((Pair) packet).first).onPostviewBitmapAvailable((Bitmap) rotationStep.apply(wrapperStep.apply(inputStep.apply(packet))));
        } catch (Exception e) {
            // Postview failures are only logged; the request's result is still left for process.
            Log.e("ProcessingNode", "Failed to process postview", e);
        }
    }
}
