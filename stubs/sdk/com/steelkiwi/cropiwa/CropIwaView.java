// Stand-in for CropIwa (com.steelkiwi.cropiwa): shows an image and crops its centred square crop area for real.
package com.steelkiwi.cropiwa;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop area is the largest square centred on the image (the area a crop view starts with
 * before any drag or zoom). crop() cuts that area out of the loaded image and writes it to the
 * destination of the save config, then reports the destination on the main thread.
 */
public class CropIwaView extends FrameLayout {

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    private final ImageView imageView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap image;
    private CropSaveCompleteListener cropSaveCompleteListener;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropIwaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes synchronously on the calling thread and throws on an unreadable URI, whereas CropIwa
     * loads the image in the background and reports failures to its error listener.
     */
    public void setImageUri(Uri uri) {
        image = decode(uri);
        imageView.setImageBitmap(image);
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        this.cropSaveCompleteListener = listener;
    }

    public void crop(CropIwaSaveConfig saveConfig) {
        if (image == null) {
            throw new IllegalStateException("No image to crop");
        }
        // Always the centred square, e.g. 400x300 gives side 300, left 50, top 0; saving runs on
        // the calling thread, whereas CropIwa crops the area the user set, in a background task.
        int side = Math.min(image.getWidth(), image.getHeight());
        int left = (image.getWidth() - side) / 2;
        int top = (image.getHeight() - side) / 2;
        Bitmap cropped = Bitmap.createBitmap(image, left, top, side, side);
        final Uri dst = saveConfig.getDstUri();
        try (OutputStream out = openOutput(dst)) {
            cropped.compress(saveConfig.getCompressFormat(), saveConfig.getQuality(), out);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save the cropped image to " + dst, e);
        }
        mainHandler.post(() -> {
            if (cropSaveCompleteListener != null) {
                cropSaveCompleteListener.onCroppedRegionSaved(dst);
            }
        });
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = openInput(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalArgumentException("Not an image: " + uri);
            }
            return bitmap;
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not read " + uri, e);
        }
    }

    private InputStream openInput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No stream for " + uri);
        }
        return in;
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        OutputStream out = getContext().getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("No stream for " + uri);
        }
        return out;
    }
}
