/*
 * Callback that receives the contacts linked to a robot. It unlinks the robot from those contacts,
 * unsubscribes from the robot's topic, and then deletes the robot's stored activity stream.
 */
package com.renrovex.data.robots

import com.renrovex.data.contacts.model.ContactModel

internal class RemoveRobotFromContactsOnReset(private val manager: RobotsSubscriberManager,
                                              private val robotId: String) : (List<ContactModel>) -> Unit {
    override fun invoke(contactsWithRobot: List<ContactModel>) {
        manager.contactsRepository.removeRobotFromContacts(robotId, contactsWithRobot)

        manager.unsubscribeFromRobotTopic(robotId)
        manager.activityStreamRepository.removeActivityStreamByRobot(robotId)
    }
}
