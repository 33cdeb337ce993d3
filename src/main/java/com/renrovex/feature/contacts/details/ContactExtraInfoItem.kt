/*
 * A list row pairing a contact with its formatted phone number.
 */
package com.renrovex.feature.contacts.details

import com.renrovex.data.contacts.model.ContactModel

class ContactExtraInfoItem(val contact: ContactModel, val formattedPhoneNumber: String) : RecyclerViewItem(7)
