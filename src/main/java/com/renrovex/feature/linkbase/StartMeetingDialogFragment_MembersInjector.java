/*
 * Static helpers that write a FeatureCompatibilityManager and a SharedPreferencesManager straight
 * into the fields of an already created StartMeetingDialogFragment. The two calls touch different
 * fields and may run in either order, but the fields stay unset until both have run.
 */
package com.renrovex.feature.linkbase;

import com.renrovex.data.manager.FeatureCompatibilityManager;
import com.renrovex.data.manager.SharedPreferencesManager;

public final class StartMeetingDialogFragment_MembersInjector {
  public static void injectFeatureCompatibilityManager(StartMeetingDialogFragment instance, FeatureCompatibilityManager featureCompatibilityManager) {
    instance.featureCompatibilityManager = featureCompatibilityManager;
  }

  public static void injectSharedPreferencesManager(StartMeetingDialogFragment instance, SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }
}
