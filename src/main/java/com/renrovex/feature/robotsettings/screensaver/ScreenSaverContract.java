/*
 * Contract for the screen saver settings. The presenter loads, adds and removes images, sets an
 * interval per item, reports indices, URLs and supported formats, and saves. The view shows
 * options with a selection, an empty or loading state, or closes.
 */
package com.renrovex.feature.robotsettings.screensaver;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import java.util.List;

public interface ScreenSaverContract {
    interface View extends MvpView {

      void showEmptyState();

      void showImageOptions(List<Integer> options, int selectionIndex);

      void showSelectedIndex(int index);

      void showLoading();

      void closeScreen();
    }

    interface Presenter extends MvpPresenter<View> {

      void loadImages();

      void addImages(List<String> images);

      void setImageInterval(String item, int interval);

      void removeImage(String item);

      int getImageIndex(String name);

      boolean isImageSupported(String videoFormat);

      List<String> getImageUrls();

      void saveSettings();
    }
}
