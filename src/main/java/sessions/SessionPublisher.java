/*
 * Bundles the app handle, installation resolver, settings presenter, session reader and context
 * settings that session publishing uses; it stores them and has no behaviour of its own.
 */
package sessions;

import apps.AppHandle;

import coroutines.ContextSettings;

import installations.InstallationResolver;

import settings.SettingsPresenter;

/** Publishes sessions, with what it needs for that. */
public final class SessionPublisher {
    public final AppHandle app;
    public final InstallationResolver installations;
    public final SettingsPresenter settings;
    public final SessionReader reader;
    public final ContextSettings context;

    public SessionPublisher(AppHandle app, InstallationResolver installations, SettingsPresenter settings, SessionReader reader, ContextSettings context) {
        this.app = app;
        this.installations = installations;
        this.settings = settings;
        this.reader = reader;
        this.context = context;
    }
}
