package com.renrovex.feature.temistatus;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.organization.model.OrgFull;
import com.renrovex.data.robots.model.present.RobotStatus;
import com.renrovex.feature.tutorialsplash.Splash;

import java.util.List;

/**
 * Status screen callbacks; showOrganization receives the organization and its uid as separate
 * arguments.
 */
public interface TemiStatusContract$View extends MvpView {
    void showSplash(Splash splash);
    void showPairingInfo(String str, String str2);
    void showRobotStatuses(List<RobotStatus> list);
    void hideProgress();
    void showOrganization(OrgFull orgFull, String orgUid, boolean z);
    void showEmptyState();
}
