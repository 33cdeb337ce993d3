/*
 * Stateless mapper that takes the owner list out of an owners response and returns that same list
 * with no filtering.
 */
package com.renrovex.data.robots

import com.renrovex.data.owners.model.GetOwnersResponse
import com.renrovex.data.owners.model.RobotOwner

internal object ExtractRobotOwners : (GetOwnersResponse) -> List<RobotOwner> {
    override fun invoke(ownersResponse: GetOwnersResponse): List<RobotOwner> {
        return ownersResponse.owners
    }
}
