package com.renrovex.feature.activitystream.photogallery;

import android.net.Uri;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.renrovex.data.activitystream.model.db.ActivityStreamModel;

/**
 * Positions are pager indexes. onItemDeleted takes the item's long id, not a position.
 */
public interface PhotoGalleryContract$Presenter extends MvpPresenter<PhotoGalleryContract$View> {

    boolean isVideoAt(int position);

    Uri getUri(int position);

    void onPageSelected(int position);

    void setItemSelected(int position, boolean bool);

    void onItemDeleted(long id);

    void loadModel(ActivityStreamModel model);
}
