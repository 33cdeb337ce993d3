/*
 * Declares the Mosby MVP contract of the robot status screen. The View renders a splash, pairing
 * info, the list of robot statuses, an organisation or an empty state, and hides progress. The
 * Presenter, attached to that View, refreshes statuses, selects a robot or organisation, places a
 * call to a peer and answers whether a request is pending or a connection is up.
 */
package com.renrovex.feature.temistatus;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.launcherconnection.model.event.CallPeer;
import com.renrovex.data.organization.model.OrgFull;
import com.renrovex.data.robots.model.db.RobotModel;
import com.renrovex.data.robots.model.present.RobotStatus;
import com.renrovex.feature.tutorialsplash.Splash;
import java.util.List;

public interface TemiStatusContract {
    interface View extends MvpView {
        void showSplash(Splash splash);
        void showPairingInfo(String str, String str2);
        void showRobotStatuses(List<RobotStatus> list);
        void hideProgress();
        void showOrganization(OrgFull orgFull, String orgUid, boolean z);
        void showEmptyState();
    }

    /**
     * Tied to View; hasPendingRequest and isConnected return plain booleans at call
     * time.
     */
    interface Presenter extends MvpPresenter<View> {
        boolean hasPendingRequest();

        void placeCall(String str, CallPeer callPeer);

        void refreshStatus();

        void selectRobot(RobotModel robotModel);

        void selectOrganization(String orgUid);

        boolean isConnected();
    }
}
