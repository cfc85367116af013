package content;

import android.content.ClipData;
import android.view.ContentInfo;

/** Read access to a piece of received content. */
public interface ContentInfoAccess {
    /**
     * Values of one received item; getContentInfo gives it as the platform type.
     */
    int getSource();

    int getFlags();

    ClipData getClip();

    ContentInfo getContentInfo();
}
