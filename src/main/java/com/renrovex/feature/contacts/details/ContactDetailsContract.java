/*
 * Mosby MVP contract of the contact details screen. The View shows a list of recycler items and
 * reports whether it is refreshing, while the presenter saves the contact and handles a chosen
 * number.
 */
package com.renrovex.feature.contacts.details;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import java.util.List;

public interface ContactDetailsContract {
    interface View extends MvpView {

        void showItems(List<? extends RecyclerViewItem> items);

        boolean isRefreshing();
    }

    interface Presenter extends MvpPresenter<View> {

        boolean isCallable();

        String getOrgRegion();

        void saveContact(String name, String alias, long uuid, boolean isVipGuest);

        void onNumberSelected(String phone);
    }
}
