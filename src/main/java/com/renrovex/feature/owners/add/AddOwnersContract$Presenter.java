/*
 * Contract for the add-owners presenter: it answers contact lookups by list position for the view
 * and submits the selected owner ids along with the current user's id.
 */
package com.renrovex.feature.owners.add;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.renrovex.data.contacts.model.ContactModel;

import java.util.List;

public interface AddOwnersContract$Presenter extends MvpPresenter<AddOwnersContract$View> {

    int indexOfContact(ContactModel contact);

    void addOwners(List<String> ownerIds, String currentUserId);

    boolean isContactSelected(int position);

    ContactModel getContact(int position);

    int getContactIdAt(int position);
}
