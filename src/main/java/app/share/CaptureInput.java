/*
 * Describes one capture input. Size, formats, the virtual-camera flag and the request and error
 * signals are fixed at construction. The surfaces and request callbacks are public mutable fields
 * that are filled in afterwards.
 */
package app.share;

import android.util.Size;

import core.CaptureCallback;
import core.ManagedSurface;

import java.util.List;

import processing.Signal;

/** The input of a capture node: its size and formats, surfaces, request callbacks and edges (CameraX CaptureNode.In). */
public final class CaptureInput {
    public final Size size;
    public final int inputFormat;
    /**
     * The formats a capture may produce, kept apart from the single format the input delivers.
     */
    public final List<Integer> outputFormats;
    public final boolean virtualCamera;
    public final Signal requestEdge;
    public final Signal errorEdge;
    /**
     * The surfaces and callbacks below are null until assigned, because the constructor leaves
     * them unset.
     */
    public ManagedSurface surface;
    public ManagedSurface postviewSurface;
    public ManagedSurface secondarySurface;
    public CaptureCallback requestCallback;
    public CaptureCallback secondaryRequestCallback;

    public CaptureInput(Size size, int inputFormat, List<Integer> outputFormats, boolean virtualCamera, Signal requestEdge, Signal errorEdge) {
        this.size = size;
        this.inputFormat = inputFormat;
        this.outputFormats = outputFormats;
        this.virtualCamera = virtualCamera;
        this.requestEdge = requestEdge;
        this.errorEdge = errorEdge;
    }
}
