package com.renrovex.feature.robotsettings;

/**
 * Stores references of all classes that know how to supply {@link RobotSettingsPresenter}, and
 * to where it can perform injections into
 */
public interface RobotSettingsComponent {

  /**
   * Supplies the presenter for the robot settings screen.
   */
  RobotSettingsPresenter getPresenter();

  /**
   * Fills the fragment's injectable fields.
   */
  void inject(RobotSettingsFragment fragment);
}
