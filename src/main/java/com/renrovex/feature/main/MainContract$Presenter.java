package com.renrovex.feature.main;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Defines events to be handled for a Main View
 */
public interface MainContract$Presenter extends MvpPresenter<MainContract$View> {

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
   * Handles starting a presenter and view
   */
  void onStart();

  /**
   * Called from destroying a Main Presenter and Main View
   */
  void onDestroy();

  /**
   * Passes the presenter a plain flag saying whether notifications are enabled; the presenter does
   * not look it up itself here.
   */
  void setNotificationsEnabled(boolean enabled);
}
