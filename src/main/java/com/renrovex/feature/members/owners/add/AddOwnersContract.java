/*
 * Mosby view and presenter pair for picking contacts: the view shows contacts together with a list
 * of member ids, or an empty state, and supplies the project id; the presenter resolves client ids
 * and list positions.
 */
package com.renrovex.feature.members.owners.add;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.contacts.model.ContactModel;

import java.util.List;

public interface AddOwnersContract {
    interface View extends MvpView {
        void showContacts(List<ContactModel> contacts, List<String> membersId);

        void showEmpty();

        String getProjectId();
    }

    interface Presenter extends MvpPresenter<View> {
        ContactModel findContact(String clientId);

        int getContactPosition(int position);

        boolean isSelected(int position);
    }
}
