/*
 * Contract for the general settings screen, whose view shows the client id, REST URL, app version
 * and connection state, while the presenter loads settings and toggles MQTT.
 */
package com.renrovex.feature.settings;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface GeneralSettingsContract {

  /**
   * The MVP view interface of this Settings feature.
   */
  interface View extends MvpView {

    void showSettings(String clientId, String restServerUrl, String apkVersion, boolean isConnected);
  }

  interface Presenter extends MvpPresenter<View> {

    void loadSettings();

    void toggleMqtt();
  }
}
