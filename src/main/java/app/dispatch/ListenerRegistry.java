package app.dispatch;

import java.util.ArrayList;

/** The listeners a capture session calls. */
public final class ListenerRegistry {
    public final ArrayList<Object> listeners = new ArrayList<>();
}
