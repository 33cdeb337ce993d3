package com.renrovex.feature.moresettings.deleteaccount;

/**
 * Dependency component of the delete-account screen.
 */
public interface DeleteAccountComponent {

    void inject(DeleteAccountFragment fragment);

    DeleteAccountPresenter getPresenter();
}
