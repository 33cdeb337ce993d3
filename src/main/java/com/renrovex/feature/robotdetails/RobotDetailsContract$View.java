package com.renrovex.feature.robotdetails;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.recentcalls.model.RecentCallModel;
import com.renrovex.data.robots.model.db.RobotModel;
import com.renrovex.data.robots.model.present.RobotStatus;

import java.util.List;

/**
 * What the robot details presenter can render. The calls cover details, loading, status and recent
 * calls.
 */
public interface RobotDetailsContract$View extends MvpView {

  void showRobotDetails(RobotModel model);

  void showLoading();

  /**
   * Shows a status that is fetched separately from the details in showRobotDetails.
   */
  void showRobotStatus(RobotStatus status);

  void showRecentCalls(List<RecentCallModel> recentCallModels);
}
