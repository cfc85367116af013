package app.bridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The settings of a capture request being put together (CameraX CaptureConfig.Builder). */
public final class OptionBuilder {
    public final Map<String, Object> options = new HashMap<>();
    /**
     * Stays -1 until a template is chosen, for example by OptionUnpacker.
     */
    public int templateType = -1;

    /** An unmodifiable snapshot of the options, the template type under "templateType". */
    public Object build() {
        Map<String, Object> snapshot = new HashMap<>(options);
        // This is put after the copy, so an options entry named templateType is overwritten.
        snapshot.put("templateType", templateType);
        return Collections.unmodifiableMap(snapshot);
    }
}
