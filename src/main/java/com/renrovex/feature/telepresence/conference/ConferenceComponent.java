package com.renrovex.feature.telepresence.conference;

/**
 * Exposes the conference presenter to whatever builds this component.
 */
public interface ConferenceComponent {
    ConferencePresenter getPresenter();
}
