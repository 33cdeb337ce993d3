/*
 * Uses the contact's name when it is non-empty and otherwise keeps the value already held, writing
 * the choice into the shared reference so the caller sees it too.
 */
package com.renrovex.data.manager

import com.renrovex.data.contacts.model.ContactModel
import kotlin.jvm.internal.Ref

internal class ResolveContactName(private val name: Ref.ObjectRef<String>) : (ContactModel) -> String? {

    override fun invoke(nameFromRepo: ContactModel): String? {
        if (!nameFromRepo.name.isNullOrEmpty()) name.element = nameFromRepo.name!!
        return name.element
    }

}
