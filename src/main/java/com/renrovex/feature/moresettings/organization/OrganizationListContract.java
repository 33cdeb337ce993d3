/*
 * Contract between the organization list view and its presenter, which reports an organization id
 * and leaves an organization given by id, while the view shows OrgFull lists.
 */
package com.renrovex.feature.moresettings.organization;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.organization.model.OrgFull;
import java.util.List;

public interface OrganizationListContract {

  interface View extends MvpView {
      void showOrganizations(List<OrgFull> list, String value);
  }

  interface Presenter extends MvpPresenter<View> {
      String getOrganizationId();

      void leaveOrganization(String id);
  }
}
