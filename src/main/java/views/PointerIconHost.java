package views;

import android.view.PointerIcon;

/** A view whose mouse pointer icon can be set. */
public interface PointerIconHost {
    /**
     * Called with an already resolved system icon; the implementation only applies it.
     */
    void setPointerIcon(PointerIcon icon);
}
