package video;

import android.content.Intent;

/** Receives an intent. */
public interface IntentHandler {
    void handle(Intent intent);
}
