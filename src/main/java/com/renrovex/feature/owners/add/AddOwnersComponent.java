/*
 * Declares how the add-owners screen gets its presenter and has its fragment injected.
 */
package com.renrovex.feature.owners.add;

public interface AddOwnersComponent {

    void inject(AddOwnersFragment fragment);

    AddOwnersPresenter getPresenter();

}
