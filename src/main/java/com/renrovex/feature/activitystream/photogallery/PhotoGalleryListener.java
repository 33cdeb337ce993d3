package com.renrovex.feature.activitystream.photogallery;

/**
 * Callbacks for gallery position changes, start and stop, and visible range changes.
 */
interface PhotoGalleryListener {

    void onPositionChanged(int pos);

    void onStart3();

    void onStop();

    void onRangeChanged(int firstVisible, int lastVisible);
}
