package com.renrovex.feature.activitystream.photogallery;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * showVideoControls takes milliseconds. showError takes a resource id, not text.
 */
public interface PhotoGalleryContract$View extends MvpView {

    void showLoading();

    void hideLoading();

    void showMediaPath(String path);

    void showVideoControls(int positionMs);

    void showPageNumber(int number);

    void showError(int messageRes);

    void finish();
}
