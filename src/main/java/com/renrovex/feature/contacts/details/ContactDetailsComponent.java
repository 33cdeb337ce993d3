/*
 * Injects a ContactDetailsFragment's members and exposes its presenter.
 */
package com.renrovex.feature.contacts.details;

public interface ContactDetailsComponent {
    void inject(ContactDetailsFragment contactDetailsFragment);

    ContactDetailsPresenter getPresenter();
}
