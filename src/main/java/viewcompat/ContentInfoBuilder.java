/*
 * Collects a link URI and extras, and build produces a ContentWrapper.
 */
package viewcompat;

import android.net.Uri;
import android.os.Bundle;

import content.ContentWrapper;

public interface ContentInfoBuilder {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    ContentWrapper build();
}
