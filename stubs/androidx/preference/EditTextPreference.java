// Stand-in for androidx.preference.EditTextPreference: holds the text that was entered.
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {

    private String mText;

    public EditTextPreference(Context context) {
        super(context);
    }

    /**
     * Only stores the text. Androidx also persists it and notifies listeners.
     */
    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
