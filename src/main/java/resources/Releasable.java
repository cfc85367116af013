/*
 * Declares the lifecycle callbacks of a resource: start, each text message, and close.
 */
package resources;

public interface Releasable {

    void close();

    void onStart();

    void onMessage(String message);
}
