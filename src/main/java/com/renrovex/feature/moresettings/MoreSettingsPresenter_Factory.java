/*
 * Dagger factory for the more-settings presenter. The three providers pass from create() through
 * the constructor into public final fields. Whether the presenter shares a manager or repository
 * instance with other classes is decided by those providers, not here.
 */
package com.renrovex.feature.moresettings;

import com.renrovex.data.manager.BottomNotificationManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MoreSettingsPresenter on each get(), taking dependencies from the providers at that moment.
 */
public final class MoreSettingsPresenter_Factory implements Factory<MoreSettingsPresenter> {
  /**
   * None of these providers is checked for null; a null provider surfaces as a
   * NullPointerException on the first get(), not at construction.
   */
  public final Provider<BottomNotificationManager> bottomNotificationManagerProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<OrganizationRepository> organizationRepositoryProvider;

  public MoreSettingsPresenter_Factory(
      Provider<BottomNotificationManager> bottomNotificationManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider) {
    this.bottomNotificationManagerProvider = bottomNotificationManagerProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
  }

  /**
   * Providers are resolved left to right. If one throws, the later ones are not called and no
   * presenter is made.
   */
  @Override
  public MoreSettingsPresenter get() {
    // Arguments in the order of the constructor's parameters.
    return new MoreSettingsPresenter(
        bottomNotificationManagerProvider.get(),
        sharedPreferencesManagerProvider.get(),
        organizationRepositoryProvider.get());
  }

  /**
   * Only forwards to the constructor, adding no checks and no caching.
   */
  public static MoreSettingsPresenter_Factory create(
      Provider<BottomNotificationManager> bottomNotificationManagerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider) {
    return new MoreSettingsPresenter_Factory(
        bottomNotificationManagerProvider,
        sharedPreferencesManagerProvider,
        organizationRepositoryProvider);
  }
}
