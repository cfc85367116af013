package settings;

/** Shows session settings. */
public interface SettingsPresenter {
}
