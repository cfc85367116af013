package app.dispatch;

import java.util.List;

/** The quirks that apply to a device or camera. */
public class QuirkSource {
    private final List<?> quirks;

    public QuirkSource(List<?> quirks) {
        this.quirks = quirks;
    }

    /**
     * Matches the exact runtime class only, so a subclass of type is not found. The first match
     * wins, and null is returned when none matches.
     */
    public <T> T get(Class<T> type) {
        for (Object quirk : quirks) {
            // A null entry in the list throws NullPointerException here.
            if (quirk.getClass() == type) {
                return type.cast(quirk);
            }
        }
        return null;
    }
}
