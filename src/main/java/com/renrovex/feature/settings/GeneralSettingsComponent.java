package com.renrovex.feature.settings;

/**
 * Stores references of all classes that know how to supply {@link GeneralSettingsPresenter}
 */
public interface GeneralSettingsComponent {

  /**
   * Supplies the presenter for the general settings screen.
   */
  GeneralSettingsPresenter getPresenter();
}
