package com.renrovex.feature.robotsettings.screensaver;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

/**
 * What the screen saver presenter can render.
 */
public interface ScreenSaverContract$View extends MvpView {

  void showEmptyState();

  /**
   * Here selectionIndex is a position within options.
   */
  void showImageOptions(List<Integer> options, int selectionIndex);

  void showSelectedIndex(int index);

  void showLoading();

  void closeScreen();
}
