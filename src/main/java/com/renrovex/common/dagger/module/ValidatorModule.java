package com.renrovex.common.dagger.module;

import com.renrovex.libraries.inputvalidation.EmailValidator;

public class ValidatorModule {
  /**
   * Returns a new EmailValidator on each call, so it never returns null.
   */
  public EmailValidator provideEmailValidator() {
    return new EmailValidator();
  }
}
