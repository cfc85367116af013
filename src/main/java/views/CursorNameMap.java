package views;

import java.util.HashMap;

/** Cursor names to system pointer types (kind 0). */
public final class CursorNameMap extends HashMap<String, Integer> {
    /**
     * Starts empty, so a lookup of an unmapped cursor name returns null.
     */
    public CursorNameMap(int kind) {
    }
}
