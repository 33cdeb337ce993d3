/*
 * Supplies a URLValidator from ValidatorModule through the Factory interface, calling the module
 * on every get() and refusing a null result.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.libraries.inputvalidation.URLValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ValidatorModule_ProvideURLValidatorFactory implements Factory<URLValidator> {
  private final ValidatorModule module;

  public ValidatorModule_ProvideURLValidatorFactory(ValidatorModule module) {
    this.module = module;
  }

  @Override
  public URLValidator get() {
    return proxyProvideURLValidator(module);
  }

  public static ValidatorModule_ProvideURLValidatorFactory create(ValidatorModule module) {
    return new ValidatorModule_ProvideURLValidatorFactory(module);
  }

  /**
   * Static entry so a caller holding a module can get the validator without building a factory; a
   * null from provideURLValidator throws NullPointerException.
   */
  public static URLValidator proxyProvideURLValidator(ValidatorModule instance) {
    return Preconditions.checkNotNull(
        instance.provideURLValidator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
