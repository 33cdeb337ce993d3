package com.renrovex.feature.moresettings;

import com.renrovex.feature.moresettings.organization.OrganizationListPresenter;

/**
 * Exposes the presenters of the more-settings tab and of its organization list.
 */
public interface MoreSettingsComponent {

    OrganizationListPresenter getOrganizationListPresenter();

    MoreSettingsPresenter getPresenter();
}
