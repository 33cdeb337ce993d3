/*
 * Supplies an EmailValidator to Dagger by calling ValidatorModule.provideEmailValidator, which
 * needs no dependencies, so the factory holds only the module.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.libraries.inputvalidation.EmailValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ValidatorModule_ProvideEmailValidatorFactory implements Factory<EmailValidator> {
  public final ValidatorModule module;

  public ValidatorModule_ProvideEmailValidatorFactory(ValidatorModule module) {
    this.module = module;
  }

  @Override
  public EmailValidator get() {
    // The module constructs a new EmailValidator on each call, so repeated get calls return
    // distinct instances unless something outside this factory caches them.
    return provideEmailValidator(module);
  }

  public static EmailValidator provideEmailValidator(ValidatorModule instance) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideEmailValidator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ValidatorModule_ProvideEmailValidatorFactory create(ValidatorModule module) {
    return new ValidatorModule_ProvideEmailValidatorFactory(module);
  }
}
