package com.renrovex.feature.settings.environment;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * What the environment settings presenter can render.
 */
public interface EnvironmentSettingsContract$View extends MvpView {

  void showUrls(String baseMqttServerUrl, String restServerUrl);

  void showSaved();
}
