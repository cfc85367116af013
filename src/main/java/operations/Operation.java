/*
 * apply passes each CaptureRequest through unchanged and replaces only the data half of the pair,
 * so the kinds can be chained when each step's output type matches the next step's input. The
 * request supplies the crop, rotation and JPEG quality the steps read. Data of the wrong type for
 * the kind fails with ClassCastException. Kind 25 closes the Image it receives.
 */
package operations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.YuvImage;
import android.media.Image;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import processing.CaptureRequest;

/** A capture processing step over (request, data) pairs: 25 image -> JPEG bytes or YUV, 23 JPEG -> cropped bitmap, 22 bitmap -> rotated JPEG, 24 JPEG -> bitmap. */
public final class Operation {
    private final int kind;

    public Operation(int kind) {
        this.kind = kind;
    }

    public Object apply(Object in) throws IOException {
        Pair p = (Pair) in;
        CaptureRequest request = (CaptureRequest) p.first;
        switch (kind) {
            case 25:
                Image image = (Image) p.second;
                // The finally block closes the Image on both return paths and on failure, so
                // callers must not touch it after apply.
                try {
                    if (image.getFormat() == ImageFormat.JPEG) {
                        ByteBuffer b = image.getPlanes()[0].getBuffer();
                        // remaining() sizes the copy to the bytes between position and limit, so
                        // the array holds exactly the encoded JPEG.
                        byte[] jpeg = new byte[b.remaining()];
                        b.get(jpeg);
                        return Pair.create(request, jpeg);
                    }
                    // Non-JPEG images need three planes here, and nv21 copies them all out before
                    // finally closes the image.
                    return Pair.create(request, new YuvImage(nv21(image), ImageFormat.NV21, image.getWidth(), image.getHeight(), null));
                } finally {
                    image.close();
                }
            case 23:
                byte[] jpeg = (byte[]) p.second;
                if (request.crop == null) {
                    return Pair.create(request, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
                }
                // Only the pixels inside request.crop come back, not the whole picture.
                return Pair.create(request, BitmapRegionDecoder.newInstance(jpeg, 0, jpeg.length, false).decodeRegion(request.crop, null));
            case 22:
                Bitmap bitmap = (Bitmap) p.second;
                Matrix m = new Matrix();
                m.postRotate(request.rotationDegrees);
                // filter true smooths the rotated pixels. At 90 degrees, width and height swap, so
                // a 640x480 bitmap becomes 480x640.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, request.jpegQuality, out);
                return Pair.create(request, out.toByteArray());
            default:
                byte[] bytes = (byte[]) p.second;
                return Pair.create(request, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }

    // YUV_420_888 planes, with their strides, to NV21 (Y, then V and U interleaved).
    private static byte[] nv21(Image image) {
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        // NV21 is one Y byte per pixel plus one V and one U byte per 2x2 block. For 4x2 pixels
        // that is 8 + 2 + 2 = 12 = 4*2*3/2 bytes.
        byte[] out = new byte[w * h * 3 / 2];
        int i = 0;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                out[i++] = planes[0].getBuffer().get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
            }
        }
        for (int row = 0; row < h / 2; row++) {
            for (int col = 0; col < w / 2; col++) {
                // planes[2] is written before planes[1] to get the V-then-U order that NV21
                // expects.
                out[i++] = planes[2].getBuffer().get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                out[i++] = planes[1].getBuffer().get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        return out;
    }
}
