/*
 * Acts as both the builder and the read access to the content on older platforms: clip and source
 * are public fields that the getters read back, build wraps this builder, and getContentInfo
 * returns null.
 */
package viewcompat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import content.ContentInfoAccess;
import content.ContentWrapper;

/** Builds content info below API 31, where there is no platform ContentInfo; flags are 0. */
public class LegacyContentInfoBuilder implements ContentInfoBuilder, ContentInfoAccess {
    /**
     * Public and mutable; callers set clip and source directly, as there are no setters for them.
     */
    public ClipData clip;
    public int source;
    private Uri linkUri;
    private Bundle extras;

    @Override
    public void setLinkUri(Uri uri) {
        linkUri = uri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentWrapper build() {
        return new ContentWrapper(this);
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public ClipData getClip() {
        return clip;
    }

    @Override
    public ContentInfo getContentInfo() {
        return null;
    }
}
