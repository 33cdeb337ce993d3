/*
 * Publishes ownership activity messages for a robot, one per owner. A single owner who is the
 * current client is handled from stored preferences; any other owner list goes through a contacts
 * lookup first.
 */
package com.renrovex.data.manager

import com.renrovex.temimessaging.Robot
import timber.log.Timber

internal class PublishActivityStreamMsgs(
    private val ownerIds: List<String>,
    private val manager: ActivityStreamManager,
    private val type: String,
    private val robotId: String
) : (Robot) -> Unit {

    override fun invoke(robot: Robot) {
        // The current user is the only owner, so no contact lookup is needed
        if (ownerIds.size == 1 && ownerIds[0] == manager.sharedPreferencesManager.getClientId()) {
            val activityStreamOwnershipObject = manager.buildActivityStreamOwnershipObject(
                manager.sharedPreferencesManager.getUserName(),
                manager.sharedPreferencesManager.getClientId(),
                type,
                robotId,
                robot.name ?: ""
            )
            manager.publish(activityStreamOwnershipObject, robotId)
        } else {
            // Contacts load asynchronously, so publishing happens in PublishContactOwnerships; if
            // the load fails, the error is only logged and nothing is published.
            manager.contactsRepository.getContactsByIds(ownerIds.toMutableList())
                .subscribe(
                    PublishContactOwnerships(manager, type, robotId, robot),
                    LogContactsLoadFailure
                )
        }
        // This line is logged as soon as publishing starts, before the contacts branch has
        // finished or even loaded.
        Timber.d("published activities success")
    }

}
