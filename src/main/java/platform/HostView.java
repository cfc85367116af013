package platform;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that hosts the rendered app and shows its mouse cursor. */
public class HostView extends FrameLayout implements views.PointerIconHost {
    /**
     * There is only the Context constructor, so the view cannot be inflated from XML.
     */
    public HostView(Context context) {
        super(context);
    }
}
