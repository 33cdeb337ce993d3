/*
 * Mosby MVP contract of the photo gallery. The presenter is given an activity stream model through
 * loadModel and answers page queries by position, while the View only renders what the presenter
 * hands it.
 */
package com.renrovex.feature.activitystream.photogallery;

import android.net.Uri;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.activitystream.model.db.ActivityStreamModel;

public interface PhotoGalleryContract {
    interface View extends MvpView {

        void showLoading();

        void hideLoading();

        void showMediaPath(String path);

        void showVideoControls(int positionMs);

        void showPageNumber(int number);

        void showError(int messageRes);

        void finish();
    }

    interface Presenter extends MvpPresenter<View> {

        boolean isVideoAt(int position);

        Uri getUri(int position);

        void onPageSelected(int position);

        void setItemSelected(int position, boolean bool);

        /**
         * Takes the id of a deleted item as a long, unlike the int positions used by the other
         * presenter methods.
         */
        void onItemDeleted(long id);

        void loadModel(ActivityStreamModel model);
    }
}
