/*
 * Mosby view and presenter pair for removing owners: the view shows members paired with contacts,
 * an empty state or loading, and supplies the project id; the presenter removes the owners whose
 * ids it is given.
 */
package com.renrovex.feature.members.owners.remove;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.contacts.model.ContactModel;
import com.renrovex.data.organization.model.Member;

import java.util.List;

import kotlin.Pair;

public interface RemoveOwnersContract {
    interface View extends MvpView {
        void showOwners(List<Pair<Member, ContactModel>> items);

        void showEmpty();

        void showLoading();

        String getProjectId();
    }

    interface Presenter extends MvpPresenter<View> {
        void removeOwners(List<String> selectedIds);
    }
}
