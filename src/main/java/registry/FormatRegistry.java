package registry;

import android.graphics.Bitmap;
import android.util.SparseArray;

import format.FormatHandler;

/** The compressors by Dart format index: 0 JPEG, 1 PNG, 3 WEBP (2, HEIC, has none). */
public final class FormatRegistry {
    public static final SparseArray<FormatHandler> HANDLERS = new SparseArray<>();

    static {
        // Keys are Dart's format index; get(2) returns null, so callers must handle a missing
        // handler.
        HANDLERS.put(0, new FormatHandler(Bitmap.CompressFormat.JPEG));
        HANDLERS.put(1, new FormatHandler(Bitmap.CompressFormat.PNG));
        HANDLERS.put(3, new FormatHandler(Bitmap.CompressFormat.WEBP));
    }

    private FormatRegistry() {
    }
}
