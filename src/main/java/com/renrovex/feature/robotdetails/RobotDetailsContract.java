/*
 * Contract for the robot details screen. The view shows the robot model, its status, its recent
 * calls and a loading state. The presenter renames or removes the robot, refreshes its status,
 * reports its serial number and connection, and updates a recent call by id.
 */
package com.renrovex.feature.robotdetails;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.recentcalls.model.RecentCallModel;
import com.renrovex.data.robots.model.db.RobotModel;
import com.renrovex.data.robots.model.present.RobotStatus;
import java.util.List;

public interface RobotDetailsContract {
    interface View extends MvpView {

      void showRobotDetails(RobotModel model);

      void showLoading();

      void showRobotStatus(RobotStatus status);

      void showRecentCalls(List<RecentCallModel> recentCallModels);
    }

    interface Presenter extends MvpPresenter<View> {

      void renameRobot(String item, String newValue);

      void removeRobot(String item);

      void refreshStatus();

      String getSerialNumber();

      boolean isConnected();

      void updateRecentCall(long id, boolean archived, String extra);
    }
}
