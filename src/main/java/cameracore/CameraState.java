/*
 * Empty class with no fields or methods; instances carry identity only.
 */
package cameracore;

public class CameraState {
}
