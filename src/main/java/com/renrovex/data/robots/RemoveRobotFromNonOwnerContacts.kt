/*
 * Brings a robot's contact links into line with its owner list. Each linked contact whose client
 * id is missing from the owner list is unlinked through the repository.
 */
package com.renrovex.data.robots

import com.renrovex.data.contacts.model.ContactModel
import timber.log.Timber

internal class RemoveRobotFromNonOwnerContacts(private val robot: String,
                                               private val manager: RobotsSubscriberManager,
                                               private val contacts: List<String>) : (List<ContactModel>) -> Unit {

    override fun invoke(contactsWithRobot: List<ContactModel>) {
        Timber.d("diffList: ${contactsWithRobot.size}")
        val contactsToRemoveRobot = contactsWithRobot.filter { c -> !contacts.contains(c.clientId) }
        Timber.d("Contacts amount that own robots - %s that shouldn't = %d", robot, contactsToRemoveRobot.size)

        // Skips the repository call when every linked contact is an owner. For example, linked
        // clients A and B with owners [A] unlink only B.
        if (contactsToRemoveRobot.isNotEmpty()) {
            manager.contactsRepository.removeRobotFromContacts(robot, contactsToRemoveRobot)
        }
    }
}
