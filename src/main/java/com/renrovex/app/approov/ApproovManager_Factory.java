/*
 * Dagger factory that builds ApproovManager from two providers. create only wraps the providers,
 * and each get resolves both of them again.
 */
package com.renrovex.app.approov;

import android.content.Context;

import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ApproovManager from the context and preferences providers.
 */
public final class ApproovManager_Factory implements Factory<ApproovManager> {
  public final Provider<Context> contextProvider;

  public final Provider<SharedPreferencesManager> preferencesProvider;

  public ApproovManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferencesManager> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ApproovManager get() {
    // The context is resolved before the preferences, in the order of ApproovManager's constructor
    // parameters.
    return new ApproovManager(contextProvider.get(), preferencesProvider.get());
  }

  public static ApproovManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferencesManager> preferencesProvider) {
    // Same result as calling the constructor directly.
    return new ApproovManager_Factory(contextProvider, preferencesProvider);
  }
}
