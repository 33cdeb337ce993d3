// Stand-in for Fotoapparat 1.x (io.fotoapparat): a camera with no hardware behind it; a photo is a plain solid bitmap of the selected size.
package io.fotoapparat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.photo.BitmapPhoto;
import io.fotoapparat.result.PhotoResult;

public class Fotoapparat {

    /** What the stand-in camera device offers. */
    static final List<LensPosition> LENS_POSITIONS = Arrays.asList(LensPosition.FRONT, LensPosition.BACK);
    static final List<Size> PHOTO_SIZES = Arrays.asList(
            new Size(640, 480), new Size(1280, 720), new Size(1280, 960), new Size(1920, 1080));
    static final EnumSet<FocusMode> FOCUS_MODES = EnumSet.of(FocusMode.FIXED, FocusMode.AUTO, FocusMode.CONTINUOUS_FOCUS);
    static final EnumSet<Flash> FLASH_MODES = EnumSet.of(Flash.OFF, Flash.ON, Flash.AUTO, Flash.TORCH);

    private final LensPosition lensPosition;
    private final Size photoSize;
    private final FocusMode focusMode;
    private final Flash flash;
    private final Logger logger;
    private boolean started;

    Fotoapparat(FotoapparatBuilder builder) {
        this.logger = builder.logger;
        this.lensPosition = builder.lensPositionSelector.select(LENS_POSITIONS);
        this.photoSize = builder.photoSizeSelector.select(PHOTO_SIZES);
        this.focusMode = builder.focusModeSelector.select(FOCUS_MODES);
        this.flash = builder.flashSelector.select(FLASH_MODES);
        logger.log("Camera " + lensPosition + ", photo size " + photoSize + ", focus " + focusMode + ", flash " + flash);
    }

    public static FotoapparatBuilder with(Context context) {
        if (context == null) {
            throw new IllegalStateException("Context is null.");
        }
        return new FotoapparatBuilder(context);
    }

    private boolean isAvailable() {
        return lensPosition != null;
    }

    public void start() {
        if (started) {
            throw new IllegalStateException("Camera is already started!");
        }
        if (!isAvailable()) {
            throw new IllegalStateException("No camera for the selected lens position");
        }
        started = true;
        logger.log("Camera started");
    }

    public void stop() {
        if (!started) {
            throw new IllegalStateException("Camera is not started!");
        }
        started = false;
        logger.log("Camera stopped");
    }

    public PhotoResult takePicture() {
        if (!started) {
            throw new IllegalStateException("Camera is not started!");
        }
        Size size = photoSize != null ? photoSize : PHOTO_SIZES.get(0);
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        logger.log("Photo taken " + size);
        // The photo reports rotation 0 in this stub, whatever the lens. The library reports the
        // rotation that the camera's orientation calls for.
        return new PhotoResult(new BitmapPhoto(bitmap, 0));
    }
}
