/*
 * Empty result type that ConfigResolver methods return; holds no state.
 */
package cameraconfig;

public class ResolvedConfig {
}
