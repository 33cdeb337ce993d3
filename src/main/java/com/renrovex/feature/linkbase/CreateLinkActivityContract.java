/*
 * Mosby MVP contract for creating a link-based meeting. The presenter reacts to the create click
 * and to a created link, and keeps the user name. The View renders locations, the link URL and the
 * meeting details, and gates the create button.
 */
package com.renrovex.feature.linkbase;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.robots.model.db.LocationInfoModel;
import com.renrovex.data.telepresence.model.CreateLinkBaseModel;
import java.util.List;

public interface CreateLinkActivityContract {
    /**
     * Defines view elements (including listeners) for creating a link based meeting
     */
    interface View extends MvpView {

      void showLocations(List<LocationInfoModel> models);

      void showLocationError();

      void setLoadingIndicator(boolean active);

      void showLinkUrl(String url);

      void setCreateButtonEnabled(boolean enabled);

      /**
       * Date, time and time zone come as three separate strings beside the full name and the link.
       */
      void showMeetingDetails(String fullName, String meetingStartDate, String meetingStartTime,
          String meetingTimeZone, String link);

      String getUserNameInput();
    }

    /**
     * Defines events to be handled for creating a link based meeting
     */
    interface Presenter extends MvpPresenter<View> {

      void onCreateLinkClick();

      void onLinkBaseCreated(CreateLinkBaseModel createLinkBaseModel);

      String getLinkUrl();

      /**
       * Setter and getter pair for the user name on the presenter side, separate from the View's
       * getUserNameInput.
       */
      void setUserName(String s);

      String getUserName();
    }
}
