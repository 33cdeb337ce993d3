/*
 * Builds ActivityStreamManager instances from eleven dependencies. The constructor stores one
 * Provider per dependency. Each get() pulls a value from every provider in a fixed order and
 * passes them to the ActivityStreamManager constructor, so each call yields a new manager.
 * create() is the static way to build the factory, and newActivityStreamManager() constructs a
 * manager from ready-made values without providers.
 */
package com.renrovex.data.manager;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.activitystream.ActivityStreamApi;
import com.renrovex.data.activitystream.ActivityStreamRepository;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.network.SessionController;
import com.renrovex.network.api.TimestampApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityStreamManager_Factory implements Factory<ActivityStreamManager> {
  /**
   * Holding providers instead of values defers resolving each dependency until get() runs.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<Resources> resProvider;

  private final Provider<ActivityStreamApi> activityStreamApiProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  private final Provider<RobotsRepository> robotsRepositoryProvider;

  private final Provider<Mediator> mediatorProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<LogManager> logProvider;

  private final Provider<ActivityStreamRepository> activityStreamRepositoryProvider;

  private final Provider<TimestampApi> timestampApiProvider;

  private final Provider<SessionController> sessionControllerProvider;

  /**
   * Stores the eleven providers without calling any of them, so building the factory resolves no
   * dependency.
   */
  public ActivityStreamManager_Factory(Provider<Gson> gsonProvider,
      Provider<Resources> resProvider, Provider<ActivityStreamApi> activityStreamApiProvider,
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<Mediator> mediatorProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<LogManager> logProvider,
      Provider<ActivityStreamRepository> activityStreamRepositoryProvider,
      Provider<TimestampApi> timestampApiProvider,
      Provider<SessionController> sessionControllerProvider) {
    this.gsonProvider = gsonProvider;
    this.resProvider = resProvider;
    this.activityStreamApiProvider = activityStreamApiProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    this.robotsRepositoryProvider = robotsRepositoryProvider;
    this.mediatorProvider = mediatorProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.logProvider = logProvider;
    this.activityStreamRepositoryProvider = activityStreamRepositoryProvider;
    this.timestampApiProvider = timestampApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public ActivityStreamManager get() {
    // Calls get() on every provider in constructor-argument order, so each call may receive fresh
    // dependencies and always builds a new ActivityStreamManager; this argument order must stay
    // aligned with the ActivityStreamManager constructor.
    return new ActivityStreamManager(gsonProvider.get(), resProvider.get(), activityStreamApiProvider.get(), contactsRepositoryProvider.get(), robotsRepositoryProvider.get(), mediatorProvider.get(), sharedPreferencesManagerProvider.get(), logProvider.get(), activityStreamRepositoryProvider.get(), timestampApiProvider.get(), sessionControllerProvider.get());
  }

  /**
   * Static counterpart to the constructor with the same argument order; it caches nothing and
   * returns a new factory on every call.
   */
  public static ActivityStreamManager_Factory create(Provider<Gson> gsonProvider,
      Provider<Resources> resProvider, Provider<ActivityStreamApi> activityStreamApiProvider,
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<Mediator> mediatorProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<LogManager> logProvider,
      Provider<ActivityStreamRepository> activityStreamRepositoryProvider,
      Provider<TimestampApi> timestampApiProvider,
      Provider<SessionController> sessionControllerProvider) {
    // Passes the providers through unchanged, in the order the constructor expects.
    return new ActivityStreamManager_Factory(gsonProvider, resProvider, activityStreamApiProvider, contactsRepositoryProvider, robotsRepositoryProvider, mediatorProvider, sharedPreferencesManagerProvider, logProvider, activityStreamRepositoryProvider, timestampApiProvider, sessionControllerProvider);
  }

  /**
   * Builds a manager directly from values that are already resolved, for callers that do not use
   * providers; the arguments go to the constructor unchanged.
   */
  public static ActivityStreamManager newActivityStreamManager(Gson gson, Resources res,
      ActivityStreamApi activityStreamApi, ContactsRepository contactsRepository,
      RobotsRepository robotsRepository, Mediator mediator,
      SharedPreferencesManager sharedPreferencesManager, LogManager log,
      ActivityStreamRepository activityStreamRepository, TimestampApi timestampApi,
      SessionController sessionController) {
    return new ActivityStreamManager(gson, res, activityStreamApi, contactsRepository, robotsRepository, mediator, sharedPreferencesManager, log, activityStreamRepository, timestampApi, sessionController);
  }
}
