package listutil;

import java.util.Arrays;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    /** A fixed-size list of the elements, in order. */
    public static List<Object> listOf(Object... elements) {
        // Backed by the array: set writes through, while add and remove throw.
        return Arrays.asList(elements);
    }
}
