package com.renrovex.feature.settings.environment;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Actions the environment settings screen can ask of its presenter.
 */
public interface EnvironmentSettingsContract$Presenter extends MvpPresenter<EnvironmentSettingsContract$View> {

  /**
   * Saves each non-empty value. Empty values leave the stored one unchanged.
   */
  void saveSettings(String baseMqttServerUrl, String restServerUrl, String countryCode);

  void loadSettings();
}
