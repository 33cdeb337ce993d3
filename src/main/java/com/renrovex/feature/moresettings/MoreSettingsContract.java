package com.renrovex.feature.moresettings;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.organization.model.OrgFull;

import java.util.List;

/**
 * Contract between the more-settings tab and its presenter.
 */
public interface MoreSettingsContract {

  interface View extends MvpView {

    void showOrganizations(List<OrgFull> organizations, String selectedOrgId);

    /**
     * True when this user is the root member of an organization.
     */
    void showNotificationEnabled(boolean enabled);

    /**
     * Push notification state.
     */
    void showProgress(boolean status);

    /**
     * Email verified state.
     */
    void showLoading(boolean status);

    /**
     * Unread support chat messages.
     */
    void showError(int unRead);
  }

  interface Presenter extends MvpPresenter<View> {

    /**
     * Stores the firewall mode.
     */
    void setNotificationEnabled(boolean enabled);

    boolean isNotificationEnabled();
  }
}
