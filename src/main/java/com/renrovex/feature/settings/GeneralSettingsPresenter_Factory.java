/*
 * Builds a general settings presenter from two providers, fetching a mediator and a preferences
 * manager afresh on each get call.
 */
package com.renrovex.feature.settings;

import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeneralSettingsPresenter_Factory implements Factory<GeneralSettingsPresenter> {
  public final Provider<Mediator> mediatorProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public GeneralSettingsPresenter_Factory(Provider<Mediator> mediatorProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.mediatorProvider = mediatorProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public GeneralSettingsPresenter get() {
    // Each call constructs a new presenter, querying the providers in constructor argument order,
    // mediator first.
    return new GeneralSettingsPresenter(mediatorProvider.get(), sharedPreferencesManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it stores the providers without calling
   * them.
   */
  public static GeneralSettingsPresenter_Factory create(Provider<Mediator> mediatorProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new GeneralSettingsPresenter_Factory(mediatorProvider, sharedPreferencesManagerProvider);
  }
}
