/*
 * Contract for the add-owners view: a loading state, an empty state, or the list of contacts.
 */
package com.renrovex.feature.owners.add;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.contacts.model.ContactModel;

import java.util.List;

public interface AddOwnersContract$View extends MvpView {

    void showLoading();

    void showEmptyState();

    void showContacts(List<ContactModel> contacts);

}
