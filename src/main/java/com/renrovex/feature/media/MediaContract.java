package com.renrovex.feature.media;

import android.net.Uri;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MediaContract {
    /**
     * Defines view elements (including listeners) for a MediaSelected fragment.
     */
    interface View extends MvpView {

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

    /**
     * Defines events to be handled for a MediaSelected Presenter
     */
    interface Presenter extends MvpPresenter<View> {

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
}
