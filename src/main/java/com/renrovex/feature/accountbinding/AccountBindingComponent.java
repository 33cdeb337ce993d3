package com.renrovex.feature.accountbinding;

/**
 * Supplies the presenter and fills the fragment's injected fields.
 */
public interface AccountBindingComponent {
    AccountBindingPresenter getPresenter();

    void inject(AccountBindingFragment fragment);
}
