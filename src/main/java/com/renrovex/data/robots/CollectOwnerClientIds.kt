/*
 * Pairs a fixed robot id with the client ids of the given owners, keeping their order and any
 * duplicates.
 */
package com.renrovex.data.robots

import com.renrovex.data.contacts.model.ContactModel

internal class CollectOwnerClientIds(private val robot: String) : (List<ContactModel>) -> Pair<String, List<String>>{
    override fun invoke(owners: List<ContactModel>): Pair<String, List<String>> {
        return Pair(robot, owners.map {owner -> owner.clientId })
    }

}
