// Stand-in for Fotoapparat 1.x (io.fotoapparat): collects the wanted camera settings.
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.log.Logger;
import io.fotoapparat.log.Loggers;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.parameter.selector.SelectorFunction;
import io.fotoapparat.view.CameraView;

public class FotoapparatBuilder {

    final Context context;
    CameraView cameraView;
    /**
     * These defaults differ from the library's. The first offered size, 640x480 here, is taken
     * instead of the biggest, and no focus mode is chosen. The library prefers continuous focus,
     * then auto, then fixed.
     */
    SelectorFunction<Size> photoSizeSelector = items -> items.isEmpty() ? null : items.iterator().next();
    SelectorFunction<LensPosition> lensPositionSelector = items -> items.contains(LensPosition.BACK) ? LensPosition.BACK : null;
    SelectorFunction<FocusMode> focusModeSelector = items -> null;
    SelectorFunction<Flash> flashSelector = items -> items.contains(Flash.OFF) ? Flash.OFF : null;
    Logger logger = message -> { };

    FotoapparatBuilder(Context context) {
        this.context = context;
    }

    public FotoapparatBuilder into(CameraView cameraView) {
        this.cameraView = cameraView;
        return this;
    }

    public FotoapparatBuilder photoSize(SelectorFunction<Size> selector) {
        this.photoSizeSelector = selector;
        return this;
    }

    public FotoapparatBuilder lensPosition(SelectorFunction<LensPosition> selector) {
        this.lensPositionSelector = selector;
        return this;
    }

    public FotoapparatBuilder focusMode(SelectorFunction<FocusMode> selector) {
        this.focusModeSelector = selector;
        return this;
    }

    public FotoapparatBuilder flash(SelectorFunction<Flash> selector) {
        this.flashSelector = selector;
        return this;
    }

    public FotoapparatBuilder logger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public Fotoapparat build() {
        if (cameraView == null) {
            throw new IllegalStateException("CameraView is mandatory.");
        }
        return new Fotoapparat(this);
    }
}
