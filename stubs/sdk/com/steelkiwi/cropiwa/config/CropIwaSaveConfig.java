// Stand-in for CropIwa (com.steelkiwi.cropiwa.config): where and how a cropped image is saved.
package com.steelkiwi.cropiwa.config;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropIwaSaveConfig {

    private final Uri dstUri;
    /**
     * Fixed here; CropIwa's Builder sets format, quality and size.
     */
    private final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final int quality = 90;

    public CropIwaSaveConfig(Uri dstPath) {
        this.dstUri = dstPath;
    }

    public Uri getDstUri() {
        return dstUri;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getQuality() {
        return quality;
    }
}
