/*
 * Static setters that assign injected dependencies straight to a ContactDetailsFragment's fields,
 * one method per field.
 */
package com.renrovex.feature.contacts.details;

import com.renrovex.common.utils.TelephonyUtils;
import com.renrovex.data.manager.SharedPreferencesManager;

public final class ContactDetailsFragment_MembersInjector {
  public static void injectTelephonyUtils(ContactDetailsFragment instance,
      TelephonyUtils telephonyUtils) {
    instance.telephonyUtils = telephonyUtils;
  }

  public static void injectSharedPreferencesManager(ContactDetailsFragment instance,
      SharedPreferencesManager sharedPreferencesManager) {
    // The SharedPreferencesManager goes into the fragment field named sharedPrefs.
    instance.sharedPrefs = sharedPreferencesManager;
  }
}
