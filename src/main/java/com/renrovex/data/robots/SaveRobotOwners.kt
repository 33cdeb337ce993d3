/*
 * Flat-map step that logs the owner count and asks the contacts repository to save those owners
 * for a fixed robot. It returns the repository's Single of contacts unchanged.
 */
package com.renrovex.data.robots

import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.owners.model.RobotOwner
import io.reactivex.Single
import timber.log.Timber

internal class SaveRobotOwners(
        private val robot: String,
        private val manager: RobotsSubscriberManager
) : (List<RobotOwner>) -> Single<List<ContactModel>> {
    override fun invoke(owners: List<RobotOwner>): Single<List<ContactModel>> {
        Timber.d("Save owners for robot $robot, owners size ${owners.size}")
        return manager.contactsRepository.saveRobotOwners(owners, robot)
    }
}
