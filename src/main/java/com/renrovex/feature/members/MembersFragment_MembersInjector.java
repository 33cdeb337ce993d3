package com.renrovex.feature.members;

import com.renrovex.data.manager.SharedPreferencesManager;

/**
 * Writes dependencies straight into the instance's fields. Those fields must therefore not be
 * private.
 */
public final class MembersFragment_MembersInjector {

  public static void injectSharedPreferencesManager(MembersFragment instance, SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }
}
