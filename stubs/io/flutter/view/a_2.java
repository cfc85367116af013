// Stands in for the obfuscated Flutter helper (a_2) that builds a chooser reporting the chosen app.
package io.flutter.view;

import android.content.Intent;
import android.content.IntentSender;

public final class a_2 {
    private a_2() {
    }

    public static Intent a(Intent target, IntentSender sender) {
        return Intent.createChooser(target, null, sender);
    }
}
