package com.renrovex.feature.contacts.details;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public interface ContactDetailsContract$Presenter extends MvpPresenter<ContactDetailsContract$View> {

    boolean isCallable();

    String getContactName();

    /**
     * saveContact takes the name, the alias, a long uuid and the VIP guest flag in one call.
     */
    void saveContact(String name, String alias, long uuid, boolean isVipGuest);

    void onNumberSelected(String phone);
}
