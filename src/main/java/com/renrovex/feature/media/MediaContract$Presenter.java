package com.renrovex.feature.media;

import android.net.Uri;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Defines events to be handled for a MediaSelected Presenter
 */
public interface MediaContract$Presenter extends MvpPresenter<MediaContract$View> {

  /**
   * Handles a play button click.
   */
  void onPlayClick();

  /**
   * Position is given in milliseconds.
   */
  void seekTo(long millis);

  void setPlaying(boolean isPlaying);

  /**
   * The flag marks the selected Uri as video rather than a still image.
   */
  void onMediaSelected(Uri media, boolean isVideo);

  Uri getSelectedUri();
}
