/*
 * Prepares and uploads the user's avatar. For an existing file, handleUserImage records the path
 * and shrinks the image through compressImage, which decodes via decodeSampledBitmapFromFile using
 * calculateInSampleSize. It then uploads the result as multipart and stores the returned picture
 * URL. For an empty or missing path, it deletes the previously stored local image and clears both
 * stored values.
 */
package com.renrovex.data.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.renrovex.data.account.ImageApi;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class ImageManager {
    private static final String COMPRESSED_FILE_NAME = "compressedAvatar.jpg";
    /**
     * The code compares byte lengths against this limit times 1024, that is 153600 bytes.
     */
    private static final int AVATAR_MAX_SIZE_KB = 150;

    private final Context context;
    private final SharedPreferencesManager sharedPreferencesManager;
    private final ImageApi imageApi;

    public ImageManager(ImageApi imageApi, SharedPreferencesManager sharedPreferencesManager, Context context) {
        this.sharedPreferencesManager = sharedPreferencesManager;
        this.imageApi = imageApi;
        this.context = context;
    }

    /**
     * Picks a power-of-two sample size from the file's byte length, assuming the size falls with
     * the square of the factor. For a 600000-byte file, 153600/600000 = 0.256 < 1, so the factor
     * doubles to 2; then 600000/2/2 = 150000 gives 1.024 and the loop stops, returning 2. Files at
     * or under the limit return 1.
     */
    private static int calculateInSampleSize(File file) {
        int inSampleSize = 1;

        float calculatedFactor = AVATAR_MAX_SIZE_KB * 1024f;
        float currentFactor = calculatedFactor / file.length();

        while (currentFactor < 1) {
            inSampleSize *= 2;
            currentFactor = calculatedFactor / (file.length() / inSampleSize / inSampleSize);
        }

        return inSampleSize;
    }

    private File compressImage(File imageFile) {
        float calculatedFactor = AVATAR_MAX_SIZE_KB * 1024f;
        // Files under 153600 bytes are returned unchanged; a file of exactly that size is still
        // recompressed.
        if (calculatedFactor / imageFile.length() > 1) return imageFile;

        // Output always goes to one fixed cache file, so each call overwrites the previous
        // compressed avatar.
        File compressedFile = new File(context.getCacheDir(), COMPRESSED_FILE_NAME);
        try {
            compressedFile.delete();
            compressedFile.createNewFile();
            try (FileOutputStream out = new FileOutputStream(context.getCacheDir() + File.separator + COMPRESSED_FILE_NAME)) {

                Bitmap bmp = decodeSampledBitmapFromFile(imageFile);
                // Quality 100 means any size reduction comes only from the sample size used while
                // decoding.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();
            }
        } catch (Exception e) {
            // Any failure while creating, decoding or writing returns null, which handleUserImage
            // turns into an error.
            Timber.e(e.getMessage());
            return null;
        }

        return new File(context.getCacheDir(), COMPRESSED_FILE_NAME);
    }

    private static Bitmap decodeSampledBitmapFromFile(File imageFile) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        // The bounds pass above fills only options; the sample size itself is chosen from the file
        // length.
        options.inSampleSize = calculateInSampleSize(imageFile);

        Bitmap rotatedBitmap = null;
        options.inJustDecodeBounds = false;
        rotatedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        ExifInterface ei;
        // If EXIF can't be read, the trace is printed and the decoded bitmap is returned
        // unrotated. A missing orientation tag reads as 0, which adds no rotation.
        try {
            ei = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                matrix.postRotate(90);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                matrix.postRotate(180);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                matrix.postRotate(270);
            rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotatedBitmap;
    }

    public Completable handleUserImage(String localImagePath) {
        if (!TextUtils.isEmpty(localImagePath)) {
            File imageFile = new File(localImagePath);
            if (imageFile.exists()) {
                // Saved before compressing, so the path stays recorded even if compression then
                // fails.
                sharedPreferencesManager.setUserPicLocalPath(localImagePath);

                // Runs synchronously on the caller's thread when handleUserImage is called, not on
                // the io scheduler used for the upload.
                File compressedImage = compressImage(imageFile);
                if (compressedImage == null) return Completable.error(new IOException("Avatar image could not be compressed"));

                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImage);
                MultipartBody.Part file = MultipartBody.Part.createFormData("file", compressedImage.getName(), requestFile);

                return imageApi.postImage(file)
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess(uploadResponse -> {
                            String picLocation = uploadResponse.getPicLocation();
                            sharedPreferencesManager.setUserPicUrl(picLocation);
                        })
                        .doOnError(Timber::e)
                        .observeOn(AndroidSchedulers.mainThread())
                        .ignoreElement();
            }
        }

        // Empty path or missing file: on subscription, this deletes the file at the stored local
        // path, if any, and then blanks both the stored URL and the path.
        return Completable.fromAction(() -> {
        }).subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    if (!TextUtils.isEmpty(sharedPreferencesManager.getUserPicLocalPath())) {
                        File oldImage = new File(sharedPreferencesManager.getUserPicLocalPath());
                        if (oldImage.exists()) oldImage.delete();
                    }
                    sharedPreferencesManager.setUserPicUrl("");
                    sharedPreferencesManager.setUserPicLocalPath("");
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
