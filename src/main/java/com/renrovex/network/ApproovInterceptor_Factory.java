/*
 * Supplies ApproovInterceptor instances built from two providers. The providers are stored at
 * construction and read only inside get(), so each get() returns a new interceptor and asks both
 * providers again; whether the preferences manager and ApproovManager are shared depends on how
 * those providers are scoped.
 */
package com.renrovex.network;

import com.renrovex.app.approov.ApproovManager;
import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApproovInterceptor_Factory implements Factory<ApproovInterceptor> {
  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<ApproovManager> approovManagerProvider;

  public ApproovInterceptor_Factory(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ApproovManager> approovManagerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.approovManagerProvider = approovManagerProvider;
  }

  @Override
  public ApproovInterceptor get() {
    // Argument order must match the ApproovInterceptor constructor: preferences first, manager
    // second.
    return new ApproovInterceptor(sharedPreferencesManagerProvider.get(), approovManagerProvider.get());
  }

  public static ApproovInterceptor_Factory create(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ApproovManager> approovManagerProvider) {
    return new ApproovInterceptor_Factory(sharedPreferencesManagerProvider, approovManagerProvider);
  }
}
