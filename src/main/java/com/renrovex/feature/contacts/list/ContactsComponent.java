package com.renrovex.feature.contacts.list;

/**
 * Dependency component for use with the Contacts Presenter
 */
public interface ContactsComponent {

  /**
   * Get the contacts presenter.
   *
   * @return contacts presenter
   */
  ContactsPresenter getPresenter();

  /**
   * Injects the Contact fragment instance with dependency injected members
   *
   * @param contactsFragment Contact Fragment to be injected
   */
  void inject(ContactsFragment contactsFragment);
}
