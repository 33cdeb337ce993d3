/*
 * Dagger factory for SharedPreferencesManager. get() resolves the SharedPreferences, Gson and
 * Resources providers in constructor order and returns a new manager per call. create() wraps
 * providers, and newSharedPreferencesManager uses ready instances.
 */
package com.renrovex.data.manager;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesManager_Factory implements Factory<SharedPreferencesManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Keeps the three providers; nothing is resolved here.
   */
  public SharedPreferencesManager_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider, Provider<Resources> resourcesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.resourcesProvider = resourcesProvider;
  }

  /**
   * Each call resolves all three providers again and builds a separate manager.
   */
  @Override
  public SharedPreferencesManager get() {
    return new SharedPreferencesManager(sharedPreferencesProvider.get(), gsonProvider.get(), resourcesProvider.get());
  }

  public static SharedPreferencesManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider,
      Provider<Resources> resourcesProvider) {
    return new SharedPreferencesManager_Factory(sharedPreferencesProvider, gsonProvider, resourcesProvider);
  }

  /**
   * Builds from supplied instances, bypassing the providers.
   */
  public static SharedPreferencesManager newSharedPreferencesManager(
      SharedPreferences sharedPreferences, Gson gson, Resources resources) {
    return new SharedPreferencesManager(sharedPreferences, gson, resources);
  }
}
