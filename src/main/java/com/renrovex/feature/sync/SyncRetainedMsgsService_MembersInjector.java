/*
 * Static setters that assign eight dependencies to a SyncRetainedMsgsService, from the mediator
 * and repositories to the MQTT delegate, robot status manager, info API and RxSharedPreferences.
 * Each method is one field write with no check, so a null argument is stored as null without error
 * here. The methods share no state and can run in any order.
 */
package com.renrovex.feature.sync;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.launcherconnection.RobotStatusManager;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.data.robots.model.info.TemiInfoApi;
import com.renrovex.network.mqtt.MqttDelegateApi;

/**
 * Writes dependencies straight into the instance's fields. Those fields must therefore not be
 * private.
 */
public final class SyncRetainedMsgsService_MembersInjector {

  /**
   * Unlike the contacts service injector, no SharedPreferencesManager is set here; preferences
   * arrive as RxSharedPreferences through injectRxSharedPreferences.
   */
  public static void injectMediator(SyncRetainedMsgsService instance, Mediator mediator) {
    instance.mediator = mediator;
  }

  public static void injectContactsRepository(SyncRetainedMsgsService instance, ContactsRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }

  public static void injectRobotsRepository(SyncRetainedMsgsService instance, RobotsRepository robotsRepository) {
    instance.robotsRepository = robotsRepository;
  }

  public static void injectGson(SyncRetainedMsgsService instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * The assignment is the method's whole effect, so no connection is made here.
   */
  public static void injectMqttDelegateApi(SyncRetainedMsgsService instance, MqttDelegateApi mqttDelegateApi) {
    instance.mqttDelegateApi = mqttDelegateApi;
  }

  public static void injectRobotStatusManager(SyncRetainedMsgsService instance, RobotStatusManager robotStatusManager) {
    instance.robotStatusManager = robotStatusManager;
  }

  public static void injectTemiInfoApi(SyncRetainedMsgsService instance, TemiInfoApi temiInfoApi) {
    instance.temiInfoApi = temiInfoApi;
  }

  /**
   * Last setter in the class, but order does not matter, because each setter writes a separate
   * field.
   */
  public static void injectRxSharedPreferences(SyncRetainedMsgsService instance, RxSharedPreferences rxSharedPreferences) {
    instance.rxSharedPreferences = rxSharedPreferences;
  }
}
