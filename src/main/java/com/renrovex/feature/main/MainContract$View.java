package com.renrovex.feature.main;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.app.mediator.NotifyEntity;

/**
 * Defines view elements (including listeners) for a Main View
 */
public interface MainContract$View extends MvpView {

  /**
   * Show main view made up of a tab layout
   */
  void showMainTabs();

  /**
   * Shows a notification if available
   *
   * @param model model of the notification to populate
   */
  void showNotification(NotifyEntity model);

  /**
   * Shows a state to the user that signals that the current robot is currently connected to a call
   *
   * @param inCall whether the robot is in a call
   */
  void setConnectionState(boolean inCall);

  /**
   * Connectivity and WebRTC support are reported together, so the view can tell offline apart from
   * online without WebRTC support.
   */
  void setNetworkState(boolean online, boolean hasWebRTCSupport);

  /**
   * Sets loading view if data is loading or is being delivered to the presenter
   */
  void showLoading();

  /**
   * Removes the loading view when data is loaded and is in the process of being delivered.
   */
  void hideLoading();

  /**
   * Sets the screen title text.
   */
  void showTitle(String title);

  /**
   * Shows the current robot's name, separate from the title.
   */
  void showRobotName(String name);

  void showTopbarNotification();

  void hideTopbarNotification();

  /**
   * Restarts the whole app, not just this screen.
   */
  void restartApp();

  /**
   * Shows the dialog for the first run.
   */
  void showFirstRunDialog();
}
