package settings;

/** The app's fetched settings. */
public class AppSettings {
}
