package com.renrovex.feature.moresettings.organization;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.organization.model.OrgFull;

import java.util.List;

/**
 * View side of the organization list contract, driven only through showOrganizations.
 */
public interface OrganizationListContract$View extends MvpView {
    void showOrganizations(List<OrgFull> list, String value);
}
