/*
 * Declares two callbacks: one for a result code with a payload, one for a compressed profile.
 */
package diagnostics;

import java.io.Serializable;

public interface DiagnosticsReceiver {

    void onResultReceived(int resultCode, Serializable payload);

    void onProfileCompressed();
}
