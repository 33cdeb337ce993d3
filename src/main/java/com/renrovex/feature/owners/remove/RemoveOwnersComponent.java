/*
 * Declares how the remove-owners screen gets its presenter and has its fragment injected.
 */
package com.renrovex.feature.owners.remove;

public interface RemoveOwnersComponent {

    void inject(RemoveOwnersFragment fragment);

    RemoveOwnersPresenter getPresenter();

}
