package com.renrovex.feature.account.selfie.takeselfie;

import android.net.Uri;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.photo.BitmapPhoto;

/**
 * Contract between the take-selfie screen and its presenter.
 */
public interface TakeSelfieContract {

  interface View extends MvpView {

    /**
     * Opens the crop/confirm screen for the saved photo.
     */
    void showSelfieDone(String photoPath);
  }

  interface Presenter extends MvpPresenter<View> {

    /**
     * Turns a camera photo upright, keeps the part seen between the header and the footer and
     * saves it.
     */
    void processPhoto(BitmapPhoto photo, LensPosition lensPosition, int headerHeight, int footerHeight,
        int cameraHeight);

    /**
     * Copies a picked gallery image into the app's media folder.
     */
    void processGalleryImage(Uri uri);
  }
}
