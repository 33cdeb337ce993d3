package com.renrovex.feature.linkbase;

/**
 * Dependency component for use with the CreateLinkPresenter
 */
public interface CreateLinkBasedMeetingActivityComponent {

  /**
   * Injects the CreateLinkBasedMeetingActivity instance with dependency injected members
   *
   * @param createLinkBasedMeetingActivity activity to be injected
   */
  void inject(CreateLinkBasedMeetingActivity createLinkBasedMeetingActivity);

  /**
   * Get the create link presenter.
   *
   * @return CreateLinkPresenter object
   */
  CreateLinkPresenter getPresenter();
}
