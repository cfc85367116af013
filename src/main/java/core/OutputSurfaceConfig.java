package core;

import imaging.RangeProfile;

import java.util.List;

/** A session output: its surface, the surfaces sharing it, mirror mode, group and dynamic range. */
public final class OutputSurfaceConfig {
    public final ManagedSurface surface;
    public final List sharedSurfaces;
    /**
     * Boxed so they can be null; no default is filled in here.
     */
    public final Integer mirrorMode;
    public final Integer surfaceGroupId;
    public final RangeProfile dynamicRange;

    public OutputSurfaceConfig(ManagedSurface surface, List sharedSurfaces, Integer mirrorMode, Integer surfaceGroupId, RangeProfile dynamicRange) {
        this.surface = surface;
        this.sharedSurfaces = sharedSurfaces;
        this.mirrorMode = mirrorMode;
        this.surfaceGroupId = surfaceGroupId;
        this.dynamicRange = dynamicRange;
    }
}
