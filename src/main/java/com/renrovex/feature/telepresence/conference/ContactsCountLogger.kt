/*
 * Logs at debug level only the number of contacts it receives, not their contents.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.data.contacts.model.ContactModel

import timber.log.Timber

internal object ContactsCountLogger : (List<ContactModel>) -> Unit {
  override fun invoke(contacts: List<ContactModel>) {
    Timber.d("Contacts ${contacts.size}")
  }
}
