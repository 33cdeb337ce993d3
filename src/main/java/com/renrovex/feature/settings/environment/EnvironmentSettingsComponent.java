package com.renrovex.feature.settings.environment;

/**
 * Stores references of all classes that know how to supply {@link EnvironmentSettingsPresenter}
 */
public interface EnvironmentSettingsComponent {

  /**
   * Supplies the presenter for the environment settings screen.
   */
  EnvironmentSettingsPresenter getPresenter();
}
