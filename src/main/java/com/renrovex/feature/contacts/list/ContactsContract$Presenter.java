package com.renrovex.feature.contacts.list;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Defines events to be handled for a Contacts Presenter
 */
public interface ContactsContract$Presenter extends MvpPresenter<ContactsContract$View> {

  /**
   * Loads the list of contacts.
   */
  void loadContacts();

  /**
   * Reports whether search mode is currently active for the contact list.
   */
  boolean isSearchActive();
}
