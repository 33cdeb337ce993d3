package com.renrovex.feature.settings;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Actions the general settings screen can ask of its presenter.
 */
public interface GeneralSettingsContract$Presenter extends MvpPresenter<GeneralSettingsContract$View> {

  void loadSettings();

  /**
   * Connects MQTT if it is down, or disconnects it if it is up.
   */
  void toggleMqtt();
}
