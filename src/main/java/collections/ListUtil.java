/*
 * first throws NoSuchElementException with a message when the list is empty.
 */
package collections;

import java.util.List;
import java.util.NoSuchElementException;

public final class ListUtil {
    private ListUtil() {
    }

    public static Object first(List l) {
        if (l.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return l.get(0);
    }
}
