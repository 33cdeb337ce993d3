/*
 * Contract for the remove-owners presenter, which removes either a list of owners or a single
 * owner.
 */
package com.renrovex.feature.owners.remove;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import java.util.List;

public interface RemoveOwnersContract$Presenter extends MvpPresenter<RemoveOwnersContract$View> {

    void removeOwners(List<String> ownersToDelete);

    void removeOwner(String owner);

}
