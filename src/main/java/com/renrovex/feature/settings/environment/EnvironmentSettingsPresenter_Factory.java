/*
 * Supplies environment settings presenters, each built with a preferences manager fetched from the
 * stored provider at the moment get is called.
 */
package com.renrovex.feature.settings.environment;

import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnvironmentSettingsPresenter_Factory implements Factory<EnvironmentSettingsPresenter> {
  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public EnvironmentSettingsPresenter_Factory(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  /**
   * Same as the constructor; the provider is kept, not queried.
   */
  public static EnvironmentSettingsPresenter_Factory create(Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new EnvironmentSettingsPresenter_Factory(sharedPreferencesManagerProvider);
  }

  @Override
  public EnvironmentSettingsPresenter get() {
    // Returns a new presenter on every call rather than caching one.
    return new EnvironmentSettingsPresenter(sharedPreferencesManagerProvider.get());
  }
}
