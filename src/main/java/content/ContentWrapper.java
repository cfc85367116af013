package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import app.bridge.ValueWrapper;
import viewcompat.ContentInfoBuilder;

/** Content info (ContentInfoCompat): value holds a ContentHolder as input, a ContentInfoAccess once built. */
public class ContentWrapper implements ContentInfoBuilder {
    public Object value;
    /**
     * Null unless the clip-and-source constructor ran, and the builder methods below use it.
     */
    private ContentInfo.Builder builder;

    /**
     * Leaves builder null, so this object can only hold a value: setLinkUri, setExtras and build
     * need the other constructor.
     */
    public ContentWrapper(Object value) {
        this.value = value;
    }

    /** A builder of platform content info (API 31+). */
    public ContentWrapper(ClipData clip, int source) {
        builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri uri) {
        builder.setLinkUri(uri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public ContentWrapper build() {
        // The built ContentInfo is wrapped in a ValueWrapper, so value is not the ContentInfo
        // itself.
        return new ContentWrapper(new ValueWrapper(builder.build()));
    }
}
