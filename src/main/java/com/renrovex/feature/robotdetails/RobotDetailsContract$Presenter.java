package com.renrovex.feature.robotdetails;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Actions the robot details screen can ask of its presenter.
 */
public interface RobotDetailsContract$Presenter extends MvpPresenter<RobotDetailsContract$View> {

  /**
   * Renames the robot identified by item to newValue.
   */
  void renameRobot(String item, String newValue);

  /**
   * Removes the robot identified by item.
   */
  void removeRobot(String item);

  void refreshStatus();

  String getSerialNumber();

  /**
   * Reports the robot's connection state to the view.
   */
  boolean isConnected();

  void updateRecentCall(long id, boolean archived, String extra);
}
