// Stand-in for Fotoapparat 1.x (io.fotoapparat.photo): a taken photo as a bitmap.
package io.fotoapparat.photo;

import android.graphics.Bitmap;

public class BitmapPhoto {

    public final Bitmap bitmap;
    /** Clockwise rotation that makes the photo upright. */
    public final int rotationDegrees;

    public BitmapPhoto(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }
}
