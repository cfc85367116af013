package reports;

import settings.AppSettings;

/** Holds the app's current settings. */
public class SettingsProvider {
    /**
     * volatile, so a reader on another thread sees the latest settings without locking.
     */
    public volatile AppSettings settings;
}
