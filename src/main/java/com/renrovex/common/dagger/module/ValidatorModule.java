/*
 * Supplies input validators. Each method constructs a new EmailValidator, URLValidator or
 * AlphaNumericWithApostropheValidator on every call, and the class keeps no state.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.libraries.inputvalidation.EmailValidator;
import com.renrovex.libraries.inputvalidation.URLValidator;
import com.renrovex.libraries.inputvalidation.userinputvalidator.AlphaNumericWithApostropheValidator;

public class ValidatorModule {
  public EmailValidator provideEmailValidator() {
    return new EmailValidator();
  }

  public URLValidator provideURLValidator() {
    return new URLValidator();
  }

  /**
   * The method name says nickname, but the object it returns is the
   * AlphaNumericWithApostropheValidator type.
   */
  public AlphaNumericWithApostropheValidator provideNickNameValidator() {
    return new AlphaNumericWithApostropheValidator();
  }
}
