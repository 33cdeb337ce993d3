/*
 * Callbacks for gallery position and visible-range changes, and for download or delete snackbars.
 */
package com.renrovex.feature.activitystream.photogallery;

public interface PhotoGalleryListener {

    void onPositionChanged(int pos);

    void showDownloadSnackbar();

    void showDeleteSnackbar();

    void onRangeChanged(int firstVisible, int lastVisible);
}
