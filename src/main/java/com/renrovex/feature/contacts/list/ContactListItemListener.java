package com.renrovex.feature.contacts.list;

import com.renrovex.data.contacts.model.ContactModel;

/**
 * Listener interface for Contact list item actions
 */
public interface ContactListItemListener {

  /**
   * Callback for clicking on a contact item view
   *
   * @param contactModel model of the clicked contact
   */
  void onContactClick(ContactModel contactModel);

  /**
   * Callback for clicking on the add contact view
   */
  void onAddContactClick();
}
