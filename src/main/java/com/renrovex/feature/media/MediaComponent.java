package com.renrovex.feature.media;

/**
 * Dependency component for use with the MediaPresenter
 */
public interface MediaComponent {

  /**
   * Get the media presenter.
   *
   * @return media presenter
   */
  MediaPresenter getPresenter();
}
