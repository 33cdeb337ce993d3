/*
 * Loads and saves environment settings in shared preferences: the MQTT broker base URL, the REST
 * server URL and the default country code. Each save step skips null or empty input, so a blank
 * field keeps its stored value. The view is told the save finished whatever was written.
 */
package com.renrovex.feature.settings.environment;

import android.text.TextUtils;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.renrovex.data.manager.SharedPreferencesManager;

import timber.log.Timber;

public class EnvironmentSettingsPresenter extends MvpBasePresenter<EnvironmentSettingsContract.View>
    implements EnvironmentSettingsContract.Presenter {

  public final SharedPreferencesManager sharedPreferencesManager;

  public EnvironmentSettingsPresenter(SharedPreferencesManager sharedPreferencesManager) {
    this.sharedPreferencesManager = sharedPreferencesManager;
  }

  @Override
  public void saveSettings(String baseMqttServerUrl, String restServerUrl, String countryCode) {
    // The steps run country code, then REST URL, then MQTT URL, and showSaved follows even when
    // all three were skipped.
    saveCountryCode(countryCode);
    saveRestServerUrl(restServerUrl);
    saveMqttBrokerUrl(baseMqttServerUrl);
    ifViewAttached(EnvironmentSettingsContract.View::showSaved);
  }

  @Override
  public void loadSettings() {
    final String baseMqttServerUrl = sharedPreferencesManager.getBaseMqttServerUrl();
    final String restServerUrl = sharedPreferencesManager.getRestServerUrl();
    ifViewAttached(view -> showUrls(baseMqttServerUrl, restServerUrl, view));
  }

  public final void saveCountryCode(String countryCode) {
    if (!TextUtils.isEmpty(countryCode)) {
      sharedPreferencesManager.setDefaultCountryCode(countryCode);
    }
  }

  public final void saveMqttBrokerUrl(String newMqttServerUrl) {
    // Writes and logs only when the URL differs from the stored one, so resubmitting the same
    // broker URL does nothing; the REST URL has no such check.
    if (!TextUtils.isEmpty(newMqttServerUrl) && !newMqttServerUrl.equals(
        sharedPreferencesManager.getBaseMqttServerUrl())) {
      Timber.d("MQTT- setMqttBroker %s", newMqttServerUrl);
      sharedPreferencesManager.setBaseMqttServerUrl(newMqttServerUrl);
    }
  }

  public final void saveRestServerUrl(String newRestServerUrl) {
    if (!TextUtils.isEmpty(newRestServerUrl)) {
      sharedPreferencesManager.setRestServerUrl(newRestServerUrl);
    }
  }

  public static void showUrls(String baseMqttServerUrl, String restServerUrl, EnvironmentSettingsContract.View view) {
    view.showUrls(baseMqttServerUrl, restServerUrl);
  }
}
