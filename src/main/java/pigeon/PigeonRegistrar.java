package pigeon;

import android.content.Context;

/** The plugin's Pigeon state: its instances and the app context. */
public class PigeonRegistrar {
    /**
     * One InstanceManager per registrar, so identifiers are unique only within it.
     */
    public final InstanceManager instanceManager = new InstanceManager();
    public final Context context;

    public PigeonRegistrar(Context context) {
        this.context = context;
    }
}
