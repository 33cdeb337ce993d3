package com.renrovex.feature.settings;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * The MVP view interface of this Settings feature.
 */
public interface GeneralSettingsContract$View extends MvpView {

  /**
   * Renders values read from preferences and the MQTT connection state.
   */
  void showSettings(String clientId, String restServerUrl, String apkVersion, boolean isConnected);
}
