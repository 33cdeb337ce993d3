// Stand-in for Fotoapparat 1.x (io.fotoapparat.result): a photo that was taken.
package io.fotoapparat.result;

import io.fotoapparat.photo.BitmapPhoto;

public class PhotoResult {

    private final BitmapPhoto photo;

    public PhotoResult(BitmapPhoto photo) {
        this.photo = photo;
    }

    public PendingResult<BitmapPhoto> toBitmap() {
        return new PendingResult<>(() -> photo);
    }
}
