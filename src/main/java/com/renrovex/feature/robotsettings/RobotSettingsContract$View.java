package com.renrovex.feature.robotsettings;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * What the robot settings presenter can render. This includes dialogs, toasts and loading state.
 */
public interface RobotSettingsContract$View extends MvpView {
  void setSwitchState(boolean state);

  /**
   * The notification is boxed, so callers may pass null.
   */
  void showNotificationDialog(Integer notification, int title);

  void showProgressDialog(String message);

  void showUnbindDialog();

  void dismissProgressDialog();

  void showMessage(String message);

  void hideLoading();

  void showToast(String message);
}
