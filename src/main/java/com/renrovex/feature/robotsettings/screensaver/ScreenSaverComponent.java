package com.renrovex.feature.robotsettings.screensaver;

/**
 * Stores references of all classes that know how to supply {@link ScreenSaverPresenter}, and
 * to where it can perform injections into
 */
public interface ScreenSaverComponent {

  /**
   * Supplies the presenter for the screen saver settings.
   */
  ScreenSaverPresenter getPresenter();

  /**
   * Fills the fragment's injectable fields.
   */
  void inject(ScreenSaverFragment fragment);
}
