/*
 * A list row pairing a contact with an optional organisation member.
 */
package com.renrovex.feature.contacts.details

import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.organization.model.Member

class ContactInfoItem(val contact: ContactModel, val member: Member?) : RecyclerViewItem(1)
