/*
 * Publishes one ownership activity per loaded contact. Each one is built from the contact's name
 * and client id, together with the type, robot id and robot name shared by the whole batch.
 */
package com.renrovex.data.manager

import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.temimessaging.Robot

internal class PublishContactOwnerships(
    private val manager: ActivityStreamManager,
    private val type: String,
    private val robotId: String,
    private val robot: Robot
) : (List<ContactModel>) -> Unit {

    override fun invoke(contactsList: List<ContactModel>) {
        // An empty contact list publishes nothing.
        contactsList.forEach { contact ->
            val activityStreamOwnershipObject = manager.buildActivityStreamOwnershipObject(
                contact.name,
                contact.clientId,
                type,
                robotId,
                robot.name ?: ""
            )
            manager.publish(activityStreamOwnershipObject, robotId)
        }
    }

}
