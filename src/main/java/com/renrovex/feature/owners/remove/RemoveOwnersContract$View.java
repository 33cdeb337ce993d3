package com.renrovex.feature.owners.remove;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.contacts.model.ContactModel;

import java.util.List;

/**
 * Displays the current owners and gets a callback once removal finishes or fails.
 */
public interface RemoveOwnersContract$View extends MvpView {

    void showOwners(List<ContactModel> owners);

    void onOwnersRemoved();

    void onRemoveOwnersFailed();

}
