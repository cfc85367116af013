package browser;

import java.util.Set;

/**
 * Set.of makes the set immutable, and contains(null) on it throws NullPointerException.
 */
public final class BrowserConstants {
    /** Chrome's packages, left out of the additional Custom Tabs browsers. */
    public static final Set<String> SUPPORTED = Set.of("com.android.chrome", "com.chrome.beta", "com.chrome.dev", "com.google.android.apps.chrome");

    private BrowserConstants() {
    }
}
