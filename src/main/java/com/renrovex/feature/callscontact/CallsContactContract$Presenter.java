package com.renrovex.feature.callscontact;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Presenter contract for the calls and contacts screen. getSelectedTab reports the tab as an int.
 */
public interface CallsContactContract$Presenter extends MvpPresenter<CallsContactContract$View> {

    void onTabSelected();

    int getSelectedTab();

    void onRefresh();
}
