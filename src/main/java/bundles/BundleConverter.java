/*
 * Copies each map entry into a new Bundle as a string pair.
 */
package bundles;

import android.os.Bundle;

import java.util.Map;

public final class BundleConverter {

    public static Bundle toBundle(Map map) {
        Bundle bundle = new Bundle();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            // Keys and values must be Strings or this cast throws; a null map throws earlier, at
            // entrySet.
            bundle.putString((String) e.getKey(), (String) e.getValue());
        }
        return bundle;
    }
}
