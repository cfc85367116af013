// Stand-in for the desugar runtime's DesugarCollections: forwards to java.util.Collections.
package j$.util;

import java.util.Collections;
import java.util.Set;

public final class DesugarCollections {

    public static Set unmodifiableSet(Set set) {
        return Collections.unmodifiableSet(set);
    }
}
