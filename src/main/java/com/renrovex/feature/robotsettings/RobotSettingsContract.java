/*
 * Contract for the robot settings screen. The presenter refreshes settings, renames the robot and
 * sets wallpaper URIs by serial number, checks a password and forgets the robot given a password.
 * The view drives a switch, notification, progress and unbind dialogs, messages and toasts.
 */
package com.renrovex.feature.robotsettings;

import android.net.Uri;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import java.util.List;

public interface RobotSettingsContract {
    interface View extends MvpView {
      void setSwitchState(boolean state);

      void showNotificationDialog(Integer notification, int title);

      void showProgressDialog(String message);

      void showUnbindDialog();

      void dismissProgressDialog();

      void showMessage(String message);

      void hideLoading();

      void showToast(String message);
    }

    interface Presenter extends MvpPresenter<View> {
      void refreshSettings();

      void updateRobotName(String serialNumber, String name);

      boolean isPasswordValid(String password);

      void setWallpapers(String serialNumber, List<? extends Uri> uris);

      void forgetRobot(String password);
    }
}
