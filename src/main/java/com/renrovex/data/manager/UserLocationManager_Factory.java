/*
 * Supplies UserLocationManager instances through Dagger's Factory interface. Each get() call pulls
 * a SharedPreferencesManager from the stored provider and passes it to newUserLocationManager, so
 * every call constructs a new UserLocationManager. create() only wraps the provider and builds
 * nothing.
 */
package com.renrovex.data.manager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLocationManager_Factory implements Factory<UserLocationManager> {
  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public UserLocationManager_Factory(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public UserLocationManager get() {
    return newUserLocationManager(sharedPreferencesManagerProvider.get());
  }

  public static UserLocationManager_Factory create(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new UserLocationManager_Factory(sharedPreferencesManagerProvider);
  }

  public static UserLocationManager newUserLocationManager(SharedPreferencesManager sharedPreferencesManager) {
    return new UserLocationManager(sharedPreferencesManager);
  }
}
