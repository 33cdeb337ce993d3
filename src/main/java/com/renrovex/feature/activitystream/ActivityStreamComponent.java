package com.renrovex.feature.activitystream;

/**
 * Supplies the activity stream presenter.
 */
public interface ActivityStreamComponent {
    ActivityStreamPresenter getPresenter();
}
