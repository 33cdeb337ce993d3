/*
 * Callback that logs how many contacts it received, then asks the contacts repository to link its
 * fixed robot id to all of those contacts.
 */
package com.renrovex.data.robots

import com.renrovex.data.contacts.model.ContactModel
import timber.log.Timber

internal class AddRobotToContacts(
        private val robot: String,
        private val manager: RobotsSubscriberManager
) : (List<ContactModel>) -> Unit {

    override fun invoke(contacts: List<ContactModel>) {
        Timber.d("Add robot $robot to contact size ${contacts.size}")
        manager.contactsRepository.addRobotToContacts(robot, contacts)
    }
}
