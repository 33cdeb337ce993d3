/*
 * Injects a SharedPreferencesManager into a RobotDetailsFragment. injectMembers takes a value from
 * the provider on each call and passes it to the static setter, which writes it straight into the
 * fragment's package-visible field.
 */
package com.renrovex.feature.robotdetails;

import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RobotDetailsFragment_MembersInjector implements MembersInjector<RobotDetailsFragment> {
  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public RobotDetailsFragment_MembersInjector(Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public void injectMembers(RobotDetailsFragment instance) {
    RobotDetailsFragment_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
  }

  /**
   * Static, so a caller that already holds a resolved manager can set the field without building
   * an injector.
   */
  public static void injectSharedPreferencesManager(RobotDetailsFragment instance,
      SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }
}
