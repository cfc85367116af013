/*
 * lastIndex is size minus one, so an empty list gives -1.
 */
package collections;

import java.util.List;

public final class ListBounds {
    private ListBounds() {
    }

    public static int lastIndex(List l) {
        return l.size() - 1;
    }
}
