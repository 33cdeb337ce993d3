package com.renrovex.feature.robotsettings.screensaver;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import java.util.List;

/**
 * Actions the screen saver screen can ask of its presenter.
 */
public interface ScreenSaverContract$Presenter extends MvpPresenter<ScreenSaverContract$View> {

  void loadImages();

  void addImages(List<String> images);

  void setImageInterval(String item, int interval);

  void removeImage(String item);

  /**
   * Returns the position of the named image in the presenter's list.
   */
  int getImageIndex(String name);

  /**
   * Checks a file format before it is offered or added.
   */
  boolean isImageSupported(String videoFormat);

  List<String> getImageUrls();

  void saveSettings();
}
