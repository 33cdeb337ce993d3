/*
 * Supplies an Android TelephonyManager to Dagger by passing a Context from its provider to
 * DatabaseModule.provideTelephonyManager. The static helper turns a null result into a
 * NullPointerException, so get never returns null.
 */
package com.renrovex.common.dagger.module;

import android.content.Context;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTelephonyManager$app_productionReleaseFactory implements Factory<TelephonyManager> {
  public final DatabaseModule module;

  public final Provider<Context> contextProvider;

  public DatabaseModule_ProvideTelephonyManager$app_productionReleaseFactory(
      DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyManager get() {
    // The Context is fetched on every call and the module is called again each time; this class
    // holds no TelephonyManager.
    return provideTelephonyManager(module, contextProvider.get());
  }

  public static TelephonyManager provideTelephonyManager(DatabaseModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideTelephonyManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DatabaseModule_ProvideTelephonyManager$app_productionReleaseFactory create(
      DatabaseModule module, Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideTelephonyManager$app_productionReleaseFactory(module, contextProvider);
  }
}
