// Stand-in for androidx.preference.ListPreference: the chosen value and the entry shown for it.
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {

    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;
    private String mValue;

    public ListPreference(Context context) {
        super(context);
    }

    public void setEntries(CharSequence[] entries) {
        mEntries = entries;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        mEntryValues = entryValues;
    }

    /**
     * Only stores the value. Androidx also persists it and notifies.
     */
    public void setValue(String value) {
        mValue = value;
    }

    /** The entry at the chosen value's index among the entry values, or null when none matches. */
    public CharSequence getEntry() {
        if (mValue != null && mEntryValues != null && mEntries != null) {
            for (int i = 0; i < mEntryValues.length; i++) {
                if (mValue.contentEquals(mEntryValues[i])) {
                    return mEntries[i];
                }
            }
        }
        return null;
    }
}
