/*
 * Records the thread that initialized it and fixed texture names, and keeps a set of registered
 * output surfaces. Registration and rendering first check that it is initialized and that they run
 * on that thread.
 */
package effects;

import android.view.Surface;

import gl.GlChecks;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for the OpenGL renderer: keeps its thread, texture names and output surfaces; draws nothing. */
public class SurfaceRenderer {
    public final AtomicBoolean initialized = new AtomicBoolean();
    public final Set<Surface> outputSurfaces = new HashSet<>();
    public Thread glThread;
    public int textureName;
    public int primaryTextureName;
    public int secondaryTextureName;
    public boolean yuvInput;
    public Object owner;

    /**
     * Must run first, on the GL thread, because it captures the current thread that later checks
     * compare against. Textures 1 and 2 serve as primary and secondary.
     */
    public void init() {
        glThread = Thread.currentThread();
        textureName = 1;
        primaryTextureName = 1;
        secondaryTextureName = 2;
        initialized.set(true);
    }

    /**
     * Checks come before the add, so a surface is only kept after a successful init on the right
     * thread.
     */
    public void registerOutputSurface(Surface surface) {
        GlChecks.checkInitState(initialized, true);
        GlChecks.checkGlThread(glThread);
        outputSurfaces.add(surface);
    }

    /**
     * Unlike registration, removal runs no init or thread check.
     */
    public void unregisterOutputSurface(Surface surface) {
        outputSurfaces.remove(surface);
    }

    public void render(long timestampNs, Surface surface) {
        GlChecks.checkInitState(initialized, true);
        GlChecks.checkGlThread(glThread);
    }

    /**
     * Clears the surfaces and the initialized flag, so later render or register calls see
     * initialized as false in their check.
     */
    public void release() {
        outputSurfaces.clear();
        initialized.set(false);
    }
}
