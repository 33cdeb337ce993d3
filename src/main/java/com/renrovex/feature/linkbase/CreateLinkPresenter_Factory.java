/*
 * Supplies CreateLinkPresenter instances to Dagger. The factory stores providers for the robots
 * repository, the link-based API, shared preferences and the feature compatibility manager. Each
 * get call resolves all four and builds a fresh presenter from them, so two calls yield two
 * presenters. create is a static shorthand for the constructor and keeps no other state.
 */
package com.renrovex.feature.linkbase;

import com.renrovex.data.manager.FeatureCompatibilityManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.data.telepresence.LinkBasedApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateLinkPresenter_Factory implements Factory<CreateLinkPresenter> {
  public final Provider<RobotsRepository> robotsRepositoryProvider;

  public final Provider<LinkBasedApi> linkBasedApiProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<FeatureCompatibilityManager> featureCompatibilityManagerProvider;

  public CreateLinkPresenter_Factory(
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<LinkBasedApi> linkBasedApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<FeatureCompatibilityManager> featureCompatibilityManagerProvider) {
    this.robotsRepositoryProvider = robotsRepositoryProvider;
    this.linkBasedApiProvider = linkBasedApiProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.featureCompatibilityManagerProvider = featureCompatibilityManagerProvider;
  }

  @Override
  public CreateLinkPresenter get() {
    // Each provider's get runs here, in the listed order, at the moment a presenter is requested.
    // If one of them throws, no presenter is returned.
    return new CreateLinkPresenter(
        robotsRepositoryProvider.get(),
        linkBasedApiProvider.get(),
        sharedPreferencesManagerProvider.get(),
        featureCompatibilityManagerProvider.get());
  }

  /**
   * Only wraps the constructor. It neither validates nor resolves the providers, so a null
   * provider surfaces as an exception on the first get.
   */
  public static CreateLinkPresenter_Factory create(
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<LinkBasedApi> linkBasedApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<FeatureCompatibilityManager> featureCompatibilityManagerProvider) {
    return new CreateLinkPresenter_Factory(
        robotsRepositoryProvider,
        linkBasedApiProvider,
        sharedPreferencesManagerProvider,
        featureCompatibilityManagerProvider);
  }
}
