/*
 * Empty context type passed to every ConfigResolver method; no state.
 */
package cameracore;

public class CameraContext {
}
