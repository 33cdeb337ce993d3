package com.renrovex.feature.media;

import android.net.Uri;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Defines view elements (including listeners) for a MediaSelected fragment.
 */
public interface MediaContract$View extends MvpView {

  void showMedia(Uri uri);

  /**
   * Shows the state used when no media is selected.
   */
  void showEmptyMedia();

  void hidePlaybackControls();

  void showPlaybackControls();

  /**
   * Shows a thumbnail from a local Uri before the full media is shown.
   */
  void showPreview(Uri localThumbUri);

  void showProgress();

  void hideProgress();
}
