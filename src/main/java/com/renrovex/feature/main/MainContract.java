package com.renrovex.feature.main;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.app.mediator.NotifyEntity;

public interface MainContract {

  /**
   * Defines view elements (including listeners) for a Main View
   */
  interface View extends MvpView {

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
     * Tells the user that the host removed them from the meeting.
     */
    void showRemovedByHostDialog(String topic);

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

  /**
   * Defines events to be handled for a Main View
   */
  interface Presenter extends MvpPresenter<View> {

    /**
     * Handles tab selection by calling into appropriate view methods
     *
     * @param name name of the selected tab
     */
    void onTabSelected(String name);

    /**
     * Handles resuming a Main Presenter and Main View
     */
    void onResume();

    /**
     * Once the network is up, checks the MQTT connection on every timestamp and watches the
     * maintenance topic
     */
    void handleMqttConnection();

    /**
     * Selects the first tab: the robots tab when the user has robots, else the calls tab
     */
    void showTab();

    /**
     * Passes the presenter a plain flag saying whether notifications are enabled; the presenter does
     * not look it up itself here.
     */
    void setNotificationsEnabled(boolean enabled);
  }
}
