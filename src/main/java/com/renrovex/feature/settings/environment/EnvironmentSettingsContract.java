/*
 * Contract for environment settings, in which the view shows the MQTT and REST server URLs and a
 * saved notice, and the presenter loads them and saves both with a country code.
 */
package com.renrovex.feature.settings.environment;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface EnvironmentSettingsContract {

  interface View extends MvpView {

    void showUrls(String baseMqttServerUrl, String restServerUrl);

    void showSaved();
  }

  interface Presenter extends MvpPresenter<View> {

    void saveSettings(String baseMqttServerUrl, String restServerUrl, String countryCode);

    void loadSettings();
  }
}
