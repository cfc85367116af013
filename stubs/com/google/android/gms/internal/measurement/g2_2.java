// Stands in for the Pigeon helper (obfuscated g2_2) that wraps a success value as a reply list.
package com.google.android.gms.internal.measurement;

import java.util.Collections;
import java.util.List;

public final class g2_2 {
    private g2_2() {
    }

    public static List<Object> m(Object e) {
        return Collections.singletonList(e);
    }
}
