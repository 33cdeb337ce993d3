/*
 * Hands out the module's AlphaNumericWithApostropheValidator through the Factory interface,
 * calling the module's provider method on every request.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.libraries.inputvalidation.userinputvalidator.AlphaNumericWithApostropheValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ValidatorModule_ProvideNickNameValidatorFactory implements Factory<AlphaNumericWithApostropheValidator> {
  private final ValidatorModule module;

  public ValidatorModule_ProvideNickNameValidatorFactory(ValidatorModule module) {
    this.module = module;
  }

  @Override
  public AlphaNumericWithApostropheValidator get() {
    // Asks the module again on each call; nothing is cached here, so whether instances are shared
    // depends on what provideNickNameValidator returns.
    return proxyProvideNickNameValidator(module);
  }

  public static ValidatorModule_ProvideNickNameValidatorFactory create(ValidatorModule module) {
    return new ValidatorModule_ProvideNickNameValidatorFactory(module);
  }

  public static AlphaNumericWithApostropheValidator proxyProvideNickNameValidator(
      ValidatorModule instance) {
    // A null from the module throws NullPointerException with this message instead of being passed
    // on.
    return Preconditions.checkNotNull(
        instance.provideNickNameValidator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
