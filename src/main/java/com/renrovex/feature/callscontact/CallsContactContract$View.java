package com.renrovex.feature.callscontact;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * View contract for this screen. showContacts takes no data and only triggers the display.
 */
public interface CallsContactContract$View extends MvpView {

    void showContacts();
}
