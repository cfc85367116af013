/*
 * Reads the camera ids once at construction, keeping the manager's order, and builds a
 * CameraInternal from the manager's characteristics for each id asked for. Ids missing from that
 * snapshot and ids the manager rejects are both reported as CameraAccessError.
 */
package app.bridge;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import core.CameraInternal;

import imaging.CameraAccessError;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** The cameras a CameraManager offers. */
public class CameraInfoProvider {
    private final CameraManager manager;
    public final Set<String> cameraIds;

    public CameraInfoProvider(CameraManager manager) throws CameraAccessException {
        this.manager = manager;
        // The list is read only here, so getCamera rejects any id the manager offers later.
        this.cameraIds = new LinkedHashSet<>(Arrays.asList(manager.getCameraIdList()));
    }

    public CameraInternal getCamera(String id) throws CameraAccessError {
        if (!cameraIds.contains(id)) {
            throw new CameraAccessError("Unknown camera id: " + id);
        }
        try {
            return new CameraInternal(id, manager.getCameraCharacteristics(id));
        } catch (CameraAccessException | IllegalArgumentException e) {
            throw new CameraAccessError("Camera " + id + " is not available: " + e.getMessage());
        }
    }
}
