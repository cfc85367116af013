// Stand-in for androidx.preference.Preference: holds the context that summaries are read through.
package androidx.preference;

import android.content.Context;

public class Preference {

    public final Context mContext;

    public Preference(Context context) {
        this.mContext = context;
    }
}
