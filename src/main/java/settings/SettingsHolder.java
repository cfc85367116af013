/*
 * Gathers the inputs for session settings: context settings, the installation resolver, the
 * session factory, a renderer and the remote LazyWrapper; it stores them with no logic of its own.
 */
package settings;

import coroutines.ContextSettings;

import installations.InstallationResolver;

import lazyref.LazyWrapper;

import sessions.SessionFactory;

/** The session settings and what they are made from. */
public final class SettingsHolder {
    public final ContextSettings context;
    public final InstallationResolver installations;
    public final SessionFactory sessions;
    public final SettingsRenderer renderer;
    public final LazyWrapper remote;

    public SettingsHolder(ContextSettings context, InstallationResolver installations, SessionFactory sessions, SettingsRenderer renderer, LazyWrapper remote) {
        this.context = context;
        this.installations = installations;
        this.sessions = sessions;
        this.renderer = renderer;
        this.remote = remote;
    }
}
