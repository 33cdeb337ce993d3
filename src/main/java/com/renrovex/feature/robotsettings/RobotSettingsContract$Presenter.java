package com.renrovex.feature.robotsettings;

import android.net.Uri;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import java.util.List;

/**
 * Actions the robot settings screen can ask of its presenter.
 */
public interface RobotSettingsContract$Presenter extends MvpPresenter<RobotSettingsContract$View> {
  void refreshSettings();

  void updateRobotName(String serialNumber, String name);

  /**
   * Checks the password before forgetRobot is called with it.
   */
  boolean isPasswordValid(String password);

  void setWallpapers(String serialNumber, List<? extends Uri> uris);

  /**
   * Unbinds the robot after the given password is confirmed.
   */
  void forgetRobot(String password);
}
