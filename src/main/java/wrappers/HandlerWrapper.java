package wrappers;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Pair;

import app.dispatch.QuirkSource;

import java.io.ByteArrayOutputStream;
import java.util.Set;

/** The Custom Tabs browsers other than Chrome, in order; or, built with device quirks, the image -> JPEG capture step. */
public final class HandlerWrapper {

    public final Set<String> packages;

    public HandlerWrapper(Set<String> packages) {
        this.packages = packages;
    }

    /**
     * This form leaves packages null; apply() does not read it.
     */
    public HandlerWrapper(QuirkSource quirks) {
        this.packages = null;
    }

    /** (request, JPEG bytes or YUV image) -> (request, JPEG bytes); YUV is encoded at full quality. */
    public Object apply(Object in) {
        Pair p = (Pair) in;
        // A second element that is not a YuvImage is taken as JPEG bytes, and the same Pair is
        // returned.
        if (!(p.second instanceof YuvImage)) {
            return p;
        }
        YuvImage yuv = (YuvImage) p.second;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The crop covers the whole frame: 640x480 gives Rect(0, 0, 640, 480). Quality 100 is the
        // top of the 0..100 range.
        yuv.compressToJpeg(new Rect(0, 0, yuv.getWidth(), yuv.getHeight()), 100, out);
        return Pair.create(p.first, out.toByteArray());
    }
}
