package com.renrovex.feature.temistatus;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.renrovex.data.launcherconnection.model.event.CallPeer;
import com.renrovex.data.robots.model.db.RobotModel;

/**
 * Tied to TemiStatusContract$View; hasPendingRequest and isConnected return plain booleans at call
 * time.
 */
public interface TemiStatusContract$Presenter extends MvpPresenter<TemiStatusContract$View> {
    boolean hasPendingRequest();

    void placeCall(String str, CallPeer callPeer);

    void refreshStatus();

    void selectRobot(RobotModel robotModel);

    void selectOrganization(String orgUid);

    boolean isConnected();
}
