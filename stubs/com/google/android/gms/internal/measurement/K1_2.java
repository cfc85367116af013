// Stands in for CameraX's AndroidImageReaderProxy (obfuscated K1_2): an ImageReader as a core.ReaderProxy.
package com.google.android.gms.internal.measurement;

import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import cameraimpl.ImageAvailableListener;

import core.ReaderProxy;

import java.util.concurrent.Executor;

public class K1_2 implements ReaderProxy {
    public final ImageReader reader;

    public K1_2(ImageReader reader) {
        this.reader = reader;
    }

    @Override
    public Surface getSurface() {
        return reader.getSurface();
    }

    @Override
    public void setListener(ImageAvailableListener l, Executor e) {
        reader.setOnImageAvailableListener(r -> e.execute(() -> l.onImageAvailable(this)), new Handler(Looper.getMainLooper()));
    }

    @Override
    public void close() {
        reader.close();
    }

    @Override
    public Object acquireLatestImage() {
        // Gives the bare Image, unlike CameraX, which wraps it in an ImageProxy.
        return reader.acquireLatestImage();
    }
}
