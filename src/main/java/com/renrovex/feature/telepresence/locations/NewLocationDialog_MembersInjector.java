/*
 * Sets the dialog's locationNameValidator field from outside the dialog by assigning the given
 * validator straight to the instance.
 */
package com.renrovex.feature.telepresence.locations;

import com.renrovex.libraries.inputvalidation.userinputvalidator.LocationNameValidator;

public final class NewLocationDialog_MembersInjector {
  public static void injectLocationNameValidator(
      NewLocationDialog instance, LocationNameValidator locationNameValidator) {
    instance.locationNameValidator = locationNameValidator;
  }
}
