package settings;

/** Renders settings. */
public interface SettingsRenderer {
}
