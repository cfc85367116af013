/*
 * Callbacks for a group's start and end, a reset and camera state changes.
 */
package groups;

import cameracore.CameraState;

public interface GroupListener {

    void onGroupStarted(GroupStart start);

    void onGroupEnded(GroupEnd end);

    void onReset();

    void onStateChanged(CameraState state);
}
