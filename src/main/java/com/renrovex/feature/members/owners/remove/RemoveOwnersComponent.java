/*
 * Dependency component that fills the remove-owners fragment and supplies its presenter.
 */
package com.renrovex.feature.members.owners.remove;

public interface RemoveOwnersComponent {

    void inject(RemoveOwnersFragment fragment);

    RemoveOwnersPresenter getPresenter();

}
