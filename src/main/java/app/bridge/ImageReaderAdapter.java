package app.bridge;

import com.google.android.gms.internal.measurement.K1_2;

/** A reader without capture metadata (CameraX NoMetadataImageReader): images belong to the last accepted request. */
public class ImageReaderAdapter extends K1_2 {
    /**
     * Volatile, so a request set on one thread is seen by readers on another.
     */
    public volatile Object request;

    public ImageReaderAdapter(K1_2 reader) {
        super(reader.reader);
    }

    public void acceptRequest(Object request) {
        this.request = request;
    }
}
