package com.renrovex.feature.robotdetails;

/**
 * Stores references of all classes that know how to supply {@link RobotDetailsPresenter}, and
 * to where it can perform injections into
 */
public interface RobotDetailsComponent {

  /**
   * Supplies the presenter for the robot details screen.
   */
  RobotDetailsPresenter getPresenter();

  /**
   * Fills the fragment's injectable fields.
   */
  void inject(RobotDetailsFragment fragment);
}
