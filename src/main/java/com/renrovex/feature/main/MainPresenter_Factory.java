/*
 * Lets Dagger create MainPresenter objects from ten dependencies. They are the mediator, shared
 * preferences, top bar and bottom notification managers, network controller, notification manager,
 * app database, robots repository, activity stream manager and app cleaner. The constructor and
 * the static create method only keep the providers. get resolves every provider and constructs a
 * new presenter on each call. Because providers are held rather than values, no dependency is
 * obtained while the factory is being built.
 */
package com.renrovex.feature.main;

import androidx.core.app.NotificationManagerCompat;

import com.renrovex.app.mediator.Mediator;
import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.manager.ActivityStreamManager;
import com.renrovex.data.manager.BottomNotificationManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.manager.TopbarNotificationManager;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.feature.moresettings.deleteaccount.AppCleaner;
import com.renrovex.network.NetworkController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  public final Provider<Mediator> mediatorProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<TopbarNotificationManager> topbarNotificationManagerProvider;

  public final Provider<NetworkController> networkControllerProvider;

  /**
   * The field name drops the Compat suffix of its type; it supplies the androidx
   * NotificationManagerCompat, not the platform NotificationManager.
   */
  public final Provider<NotificationManagerCompat> notificationManagerProvider;

  public final Provider<AppDatabase> appDatabaseProvider;

  public final Provider<RobotsRepository> robotsRepositoryProvider;

  public final Provider<ActivityStreamManager> activityStreamManagerProvider;

  public final Provider<BottomNotificationManager> bottomNotificationManagerProvider;

  public final Provider<AppCleaner> appCleanerProvider;

  /**
   * Only assigns fields and calls no provider, so building the factory is cheap and cannot fail
   * because of a dependency.
   */
  public MainPresenter_Factory(
      Provider<Mediator> mediatorProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<TopbarNotificationManager> topbarNotificationManagerProvider,
      Provider<NetworkController> networkControllerProvider,
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<ActivityStreamManager> activityStreamManagerProvider,
      Provider<BottomNotificationManager> bottomNotificationManagerProvider,
      Provider<AppCleaner> appCleanerProvider) {
    this.mediatorProvider = mediatorProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.topbarNotificationManagerProvider = topbarNotificationManagerProvider;
    this.networkControllerProvider = networkControllerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.robotsRepositoryProvider = robotsRepositoryProvider;
    this.activityStreamManagerProvider = activityStreamManagerProvider;
    this.bottomNotificationManagerProvider = bottomNotificationManagerProvider;
    this.appCleanerProvider = appCleanerProvider;
  }

  @Override
  public MainPresenter get() {
    // The ten providers are resolved left to right before the constructor runs. If a later one
    // throws, the earlier ones have still been called, but no presenter is returned.
    return new MainPresenter(
        mediatorProvider.get(),
        sharedPreferencesManagerProvider.get(),
        topbarNotificationManagerProvider.get(),
        networkControllerProvider.get(),
        notificationManagerProvider.get(),
        appDatabaseProvider.get(),
        robotsRepositoryProvider.get(),
        activityStreamManagerProvider.get(),
        bottomNotificationManagerProvider.get(),
        appCleanerProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static MainPresenter_Factory create(
      Provider<Mediator> mediatorProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<TopbarNotificationManager> topbarNotificationManagerProvider,
      Provider<NetworkController> networkControllerProvider,
      Provider<NotificationManagerCompat> notificationManagerProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<ActivityStreamManager> activityStreamManagerProvider,
      Provider<BottomNotificationManager> bottomNotificationManagerProvider,
      Provider<AppCleaner> appCleanerProvider) {
    // Every parameter type here is distinct, so a misplaced argument fails to compile. When adding
    // a dependency, update the fields, the constructor, create and get together so each slot stays
    // aligned with the MainPresenter constructor.
    return new MainPresenter_Factory(
        mediatorProvider,
        sharedPreferencesManagerProvider,
        topbarNotificationManagerProvider,
        networkControllerProvider,
        notificationManagerProvider,
        appDatabaseProvider,
        robotsRepositoryProvider,
        activityStreamManagerProvider,
        bottomNotificationManagerProvider,
        appCleanerProvider);
  }
}
