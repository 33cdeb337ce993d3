// Stand-in for ML Kit (com.google.mlkit.vision.common): an image handed to a detector, read as luminance for decoding.
package com.google.mlkit.vision.common;

import android.graphics.ImageFormat;
import android.media.Image;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.nio.ByteBuffer;

public class InputImage {

    private final Image mediaImage;
    private final int rotationDegrees;

    private InputImage(Image mediaImage, int rotationDegrees) {
        this.mediaImage = mediaImage;
        this.rotationDegrees = rotationDegrees;
    }

    /** A camera frame; its first plane (Y of YUV_420_888) is read as luminance. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image, rotationDegrees);
    }

    /** The image's luminance for a decoder (rotation does not matter to a QR reader). */
    public LuminanceSource toLuminanceSource() {
        if (mediaImage.getFormat() != ImageFormat.YUV_420_888
                && mediaImage.getFormat() != ImageFormat.NV21
                && mediaImage.getFormat() != ImageFormat.YV12) {
            throw new IllegalArgumentException("Unsupported image format " + mediaImage.getFormat());
        }
        Image.Plane plane = mediaImage.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        buffer.rewind();
        int rowStride = plane.getRowStride();
        int width = mediaImage.getWidth();
        int height = mediaImage.getHeight();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        int dataHeight = rowStride > 0 ? Math.min(height, data.length / rowStride) : height;
        return new PlanarYUVLuminanceSource(data, rowStride, dataHeight, 0, 0, width, dataHeight, false);
    }
}
