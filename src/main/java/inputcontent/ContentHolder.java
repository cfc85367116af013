/*
 * Thin wrapper over a committed InputContentInfo: each method forwards to it, giving its
 * description, content and link URIs, a permission request and the raw object.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** The content an IME commits (InputContentInfoCompat). */
public class ContentHolder {
    private final InputContentInfo info;

    public ContentHolder(InputContentInfo info) {
        this.info = info;
    }

    public void requestPermission() {
        info.requestPermission();
    }

    /**
     * Returned as Object, so callers cast it back to InputContentInfo.
     */
    public Object getInputContentInfo() {
        return info;
    }

    public ClipDescription getDescription() {
        return info.getDescription();
    }

    public Uri getContentUri() {
        return info.getContentUri();
    }

    public Uri getLinkUri() {
        return info.getLinkUri();
    }
}
