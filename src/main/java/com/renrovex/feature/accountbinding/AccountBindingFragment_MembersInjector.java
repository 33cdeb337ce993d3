/*
 * Stores the given SharedPreferencesManager in the fragment's sharedPreferencesManager field as
 * is, null included, replacing any earlier value.
 */
package com.renrovex.feature.accountbinding;

import com.renrovex.data.manager.SharedPreferencesManager;

public final class AccountBindingFragment_MembersInjector {

  public static void injectSharedPreferencesManager(AccountBindingFragment instance,
      SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }
}
