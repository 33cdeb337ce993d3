/*
 * Mosby MVP contract of the calls contacts screen. The presenter reports the selected tab as an
 * int and drives a View whose only output is showing contacts.
 */
package com.renrovex.feature.callscontact;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface CallsContactContract {
    interface View extends MvpView {

        void showContacts();
    }

    interface Presenter extends MvpPresenter<View> {

        void onTabSelected();

        int getSelectedTab();

        void onRefresh();
    }
}
