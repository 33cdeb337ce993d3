package com.renrovex.feature.account.selfie.selfiedone;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.io.File;

/**
 * Contract between the crop/confirm screen and its presenter.
 */
public interface SelfieDoneContract {

  interface View extends MvpView {

    /**
     * Returns to the previous screen.
     */
    void navigateBack();
  }

  interface Presenter extends MvpPresenter<View> {

    /**
     * Deletes the rejected photo, then returns to the camera.
     */
    void deletePhoto(File photoFile);
  }
}
