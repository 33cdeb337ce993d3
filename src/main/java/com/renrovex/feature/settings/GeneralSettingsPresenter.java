/*
 * Presents general settings by reading the client id and REST server URL from shared preferences
 * and passing them to the attached view, along with a fixed version string and the MQTT connection
 * state. The MQTT handler comes asynchronously from the mediator once a view attaches. Until then,
 * loadSettings and toggleMqtt must cope with it being null.
 */
package com.renrovex.feature.settings;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.network.mqtt.MqttHandler;

import io.reactivex.disposables.CompositeDisposable;

public class GeneralSettingsPresenter extends MvpBasePresenter<GeneralSettingsContract.View>
    implements GeneralSettingsContract.Presenter {

  public final CompositeDisposable disposables = new CompositeDisposable();
  public final SharedPreferencesManager sharedPreferencesManager;
  public final Mediator mediator;
  /**
   * Null until the mediator's observable emits, and each later emission replaces it.
   */
  public MqttHandler mqttHandler;

  public GeneralSettingsPresenter(Mediator mediator,
      SharedPreferencesManager sharedPreferencesManager) {
    this.sharedPreferencesManager = sharedPreferencesManager;
    this.mediator = mediator;
  }

  @Override
  public void detachView() {
    // Cleared before the view detaches so the handler subscription ends. Using clear rather than
    // dispose lets the next attachView add to the same container.
    disposables.clear();
    super.detachView();
  }

  @Override
  public void loadSettings() {
    final String clientId = sharedPreferencesManager.getClientId();
    final String restServerUrl = sharedPreferencesManager.getRestServerUrl();
    final String apkVersion = "1.3.9066";
    // With no handler yet, the view is told MQTT is disconnected.
    final boolean isConnected = mqttHandler != null ? mqttHandler.isConnected() : false;
    ifViewAttached(view -> showGeneralSettings(clientId, restServerUrl, apkVersion, isConnected, view));
  }

  @Override
  public void attachView(GeneralSettingsContract.View view) {
    super.attachView(view);
    disposables.add(mediator.observeMqttHandler()
        .subscribe(handler -> onMqttHandlerReady(handler)));
  }

  @Override
  public void toggleMqtt() {
    // Does nothing until the mediator has delivered a handler. Before that, mqttHandler is
    // null.
    if (mqttHandler == null) {
      return;
    }
    if (mqttHandler.isConnected()) {
      mqttHandler.disconnect();
    } else {
      mqttHandler.resetConnection();
    }
  }

  private void onMqttHandlerReady(MqttHandler mqttHandler) {
    this.mqttHandler = mqttHandler;
  }

  public static void showGeneralSettings(String clientId, String restServerUrl, String apkVersion, boolean isConnected, GeneralSettingsContract.View view) {
    view.showSettings(clientId, restServerUrl, apkVersion, isConnected);
  }
}
