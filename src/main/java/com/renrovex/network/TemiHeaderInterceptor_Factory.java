/*
 * Creates a fresh TemiHeaderInterceptor on every get(), handing it the SharedPreferencesManager
 * the provider returns then. Neither the constructor nor create() calls the provider, so nothing
 * is resolved before get() runs.
 */
package com.renrovex.network;

import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemiHeaderInterceptor_Factory implements Factory<TemiHeaderInterceptor> {
  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public TemiHeaderInterceptor_Factory(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public TemiHeaderInterceptor get() {
    return new TemiHeaderInterceptor(sharedPreferencesManagerProvider.get());
  }

  public static TemiHeaderInterceptor_Factory create(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new TemiHeaderInterceptor_Factory(sharedPreferencesManagerProvider);
  }
}
