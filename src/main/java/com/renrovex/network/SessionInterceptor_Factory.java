/*
 * Supplies a new SessionInterceptor on each get(), passing it the SharedPreferencesManager its
 * provider yields at that moment. The constructor and create() only store the provider, so
 * resolution waits until get().
 */
package com.renrovex.network;

import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionInterceptor_Factory implements Factory<SessionInterceptor> {
  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public SessionInterceptor_Factory(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public SessionInterceptor get() {
    return new SessionInterceptor(sharedPreferencesManagerProvider.get());
  }

  public static SessionInterceptor_Factory create(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new SessionInterceptor_Factory(sharedPreferencesManagerProvider);
  }
}
