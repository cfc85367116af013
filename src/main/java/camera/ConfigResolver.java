/*
 * Contract for resolving a camera configuration by key or by size for a CameraContext, and for
 * listing configurations or key-specific sets. Raw List and Set leave element types unchecked.
 */
package camera;

import android.util.Size;

import cameraconfig.ResolvedConfig;
import cameracore.CameraContext;

import java.util.List;
import java.util.Set;

public interface ConfigResolver {

    ResolvedConfig resolve(ConfigKey key, CameraContext context);

    List listFor(CameraContext context);

    ResolvedConfig resolveForSize(Size size, CameraContext context);

    Set supportedSet(ConfigKey key, CameraContext context);
}
