/*
 * Dependency component that fills the add-owners fragment and supplies its presenter.
 */
package com.renrovex.feature.members.owners.add;

public interface AddOwnersComponent {

    void inject(AddOwnersFragment fragment);

    AddOwnersPresenter getPresenter();

}
