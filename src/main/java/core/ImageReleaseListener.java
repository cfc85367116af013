package core;

import android.media.ImageWriter;

/** Told when an ImageWriter has released an image. */
public interface ImageReleaseListener extends ImageWriter.OnImageReleasedListener {
}
