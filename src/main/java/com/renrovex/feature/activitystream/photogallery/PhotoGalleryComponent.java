/*
 * Exposes a PhotoGalleryPresenter to any code holding this component.
 */
package com.renrovex.feature.activitystream.photogallery;

public interface PhotoGalleryComponent {
    PhotoGalleryPresenter getPresenter();
}
