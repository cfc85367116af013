/*
 * Single-method handler that PigeonRouter.dispatch hands a call to when one is present.
 */
package pigeon;

public interface PigeonApi {
    void handle(PigeonCall call);
}
