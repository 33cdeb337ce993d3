package com.renrovex.feature.main;

/**
 * Dependency component for use with the MainPresenter
 */
public interface MainComponent {

  /**
   * Get the main presenter.
   *
   * @return main presenter
   */
  MainPresenter getPresenter();
}
