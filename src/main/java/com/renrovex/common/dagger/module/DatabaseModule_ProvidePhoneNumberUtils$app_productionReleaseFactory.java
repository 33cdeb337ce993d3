/*
 * Supplies a PhoneNumberUtil for injection by calling DatabaseModule.providePhoneNumberUtil, which
 * takes no arguments, so this factory holds only the module and no providers.
 */
package com.renrovex.common.dagger.module;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvidePhoneNumberUtils$app_productionReleaseFactory implements Factory<PhoneNumberUtil> {
  public final DatabaseModule module;

  public DatabaseModule_ProvidePhoneNumberUtils$app_productionReleaseFactory(
      DatabaseModule module) {
    this.module = module;
  }

  @Override
  public PhoneNumberUtil get() {
    // Each call asks the module again; whether the same PhoneNumberUtil comes back depends on the
    // module method.
    return proxyProvidePhoneNumberUtils(module);
  }

  public static DatabaseModule_ProvidePhoneNumberUtils$app_productionReleaseFactory create(
      DatabaseModule module) {
    return new DatabaseModule_ProvidePhoneNumberUtils$app_productionReleaseFactory(module);
  }

  /**
   * Named with Utils while calling providePhoneNumberUtil; a null result throws
   * NullPointerException with the message below.
   */
  public static PhoneNumberUtil proxyProvidePhoneNumberUtils(DatabaseModule instance) {
    return Preconditions.checkNotNull(instance.providePhoneNumberUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
