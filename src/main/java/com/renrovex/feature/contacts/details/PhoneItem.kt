/*
 * Pairs a contact with an optional organization member as one recycler list item.
 */
package com.renrovex.feature.contacts.details

import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.organization.model.Member

class PhoneItem(
        val contact: ContactModel,
        val member: Member?
) : RecyclerViewItem(6)
