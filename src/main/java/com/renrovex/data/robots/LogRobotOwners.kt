/*
 * Debug callback that logs a robot id together with the whole contact list, written out through
 * its toString form.
 */
package com.renrovex.data.robots

import com.renrovex.data.contacts.model.ContactModel
import timber.log.Timber

internal class LogRobotOwners(private val robot: String) : (List<ContactModel>) -> Unit {
    override fun invoke(contacts: List<ContactModel>) {
        Timber.d("Owners for robot %s - %s", robot, contacts)
    }
}
