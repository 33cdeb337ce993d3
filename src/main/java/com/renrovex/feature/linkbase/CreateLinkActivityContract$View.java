package com.renrovex.feature.linkbase;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.robots.model.db.LocationInfoModel;

import java.util.List;

/**
 * Defines view elements (including listeners) for creating a link based meeting
 */
public interface CreateLinkActivityContract$View extends MvpView {

  void showLocations(List<LocationInfoModel> models);

  void showLocationError();

  void setLoadingIndicator(boolean active);

  void showLinkUrl(String url);

  void setCreateButtonEnabled(boolean enabled);

  /**
   * Date, time and time zone arrive as ready-made strings; the view only displays them.
   */
  void showMeetingDetails(String fullName, String meetingStartDate, String meetingStartTime,
      String meetingTimeZone, String link);

  /**
   * Returns the name currently entered by the user.
   */
  String getUserNameInput();
}
