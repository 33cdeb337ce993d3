package com.renrovex.feature.account.edit;

/**
 * Exposes the account edit presenter.
 */
public interface AccountEditComponent {
    AccountEditPresenter getPresenter();
}
