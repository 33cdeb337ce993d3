package com.renrovex.feature.moresettings.organization;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Presenter side of the organization list screen; results go back through the view's
 * showOrganizations.
 */
public interface OrganizationListContract$Presenter extends MvpPresenter<OrganizationListContract$View> {
    String getOrganizationId();

    void loadOrganizations(String value);
}
