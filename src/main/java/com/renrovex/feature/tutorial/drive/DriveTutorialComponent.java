/*
 * Declares one injection entry point that fills dependencies into DriveTutorialFragment.
 */
package com.renrovex.feature.tutorial.drive;

public interface DriveTutorialComponent {

  void inject(DriveTutorialFragment fragment);
}
