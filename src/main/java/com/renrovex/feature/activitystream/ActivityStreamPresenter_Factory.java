/*
 * Dagger factory for ActivityStreamPresenter that holds nine providers, one per constructor
 * parameter. The component builds it once, through create or the constructor, and keeps it. Each
 * later get() asks every provider for a value and passes them by position to the presenter's
 * constructor. The only state is the nine final provider references, which never change after
 * construction, so one factory can serve any number of get() calls. Whether those calls share a
 * repository or controller instance is decided by the binding behind each provider.
 */
package com.renrovex.feature.activitystream;

import com.renrovex.data.manager.ActivityStreamManager;
import com.renrovex.data.manager.SessionDataManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.feature.activitystream.image.MediaStorage;
import com.renrovex.network.NetworkController;
import com.renrovex.network.SessionController;
import com.renrovex.network.api.AccessRequestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ActivityStreamPresenter on every get(), pulling each dependency from its provider at that moment.
 */
public final class ActivityStreamPresenter_Factory implements Factory<ActivityStreamPresenter> {
  /**
   * Public final fields, one per presenter dependency; they are written only in the constructor
   * and read only in get().
   */
  public final Provider<RobotsRepository> robotsRepositoryProvider;

  public final Provider<ActivityStreamManager> activityStreamManagerProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<AccessRequestApi> accessRequestApiProvider;

  public final Provider<NetworkController> networkControllerProvider;

  public final Provider<SessionDataManager> sessionDataManagerProvider;

  public final Provider<MediaStorage> mediaStorageProvider;

  public final Provider<SessionController> sessionControllerProvider;

  public final Provider<OrganizationRepository> organizationRepositoryProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory creates no presenter
   * dependency.
   */
  public ActivityStreamPresenter_Factory(
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<ActivityStreamManager> activityStreamManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<AccessRequestApi> accessRequestApiProvider,
      Provider<NetworkController> networkControllerProvider,
      Provider<SessionDataManager> sessionDataManagerProvider,
      Provider<MediaStorage> mediaStorageProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider) {
    this.robotsRepositoryProvider = robotsRepositoryProvider;
    this.activityStreamManagerProvider = activityStreamManagerProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.accessRequestApiProvider = accessRequestApiProvider;
    this.networkControllerProvider = networkControllerProvider;
    this.sessionDataManagerProvider = sessionDataManagerProvider;
    this.mediaStorageProvider = mediaStorageProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
  }

  @Override
  public ActivityStreamPresenter get() {
    // Providers are called left to right in parameter order, one call each per get(); if one
    // throws, no presenter is built and the exception reaches the caller.
    return new ActivityStreamPresenter(robotsRepositoryProvider.get(), activityStreamManagerProvider.get(), sharedPreferencesManagerProvider.get(), accessRequestApiProvider.get(), networkControllerProvider.get(), sessionDataManagerProvider.get(), mediaStorageProvider.get(), sessionControllerProvider.get(), organizationRepositoryProvider.get());
  }

  /**
   * Static shortcut that does the same as the constructor.
   */
  public static ActivityStreamPresenter_Factory create(
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<ActivityStreamManager> activityStreamManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<AccessRequestApi> accessRequestApiProvider,
      Provider<NetworkController> networkControllerProvider,
      Provider<SessionDataManager> sessionDataManagerProvider,
      Provider<MediaStorage> mediaStorageProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider) {
    // Passes the providers through unchanged, in the order the constructor takes them.
    return new ActivityStreamPresenter_Factory(robotsRepositoryProvider, activityStreamManagerProvider, sharedPreferencesManagerProvider, accessRequestApiProvider, networkControllerProvider, sessionDataManagerProvider, mediaStorageProvider, sessionControllerProvider, organizationRepositoryProvider);
  }
}
