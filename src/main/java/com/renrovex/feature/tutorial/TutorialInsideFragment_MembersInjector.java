/*
 * Assigns the given SharedPreferencesManager straight into a TutorialInsideFragment's field, which
 * must be reachable from this package; a null argument is stored as is.
 */
package com.renrovex.feature.tutorial;

import com.renrovex.data.manager.SharedPreferencesManager;

public final class TutorialInsideFragment_MembersInjector {

  public static void injectSharedPreferencesManager(
    TutorialInsideFragment tutorialInsideFragment,
    SharedPreferencesManager sharedPreferencesManager) {
    tutorialInsideFragment.sharedPreferencesManager = sharedPreferencesManager;
  }
}
