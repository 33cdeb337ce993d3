package com.renrovex.feature.gallery;

/**
 * Interface for an image selection listener
 */
public interface GalleryListener {

  /**
   * Handles back clicks within the context of the gallery
   */
  void onBackClick();

  /**
   * Handles close clicks, kept separate from back clicks within the gallery.
   */
  void onCloseClick();

  /**
   * Handles image clicks given the index of the selected image
   *
   * @param mediaPosition position of the image being selected (given by adapter)
   */
  void onImageSelected(int mediaPosition);
}
