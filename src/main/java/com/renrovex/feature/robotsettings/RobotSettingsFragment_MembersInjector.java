/*
 * Sets a robot settings fragment's dependencies by writing them straight into its fields, one
 * static method per field, so those fields must be visible from this package.
 */
package com.renrovex.feature.robotsettings;

import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.robots.RobotsRepository;

public final class RobotSettingsFragment_MembersInjector {

  public static void injectRobotsRepository(RobotSettingsFragment instance,
      RobotsRepository robotsRepository) {
    instance.robotsRepository = robotsRepository;
  }

  public static void injectSharedPreferencesManager(RobotSettingsFragment instance,
      SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }
}
