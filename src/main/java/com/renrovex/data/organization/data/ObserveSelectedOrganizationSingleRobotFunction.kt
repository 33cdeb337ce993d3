/*
 * Narrows an organization to the given robot id by delegating the work to OrgFull.robotAndMembers.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal class ObserveSelectedOrganizationSingleRobotFunction(private val robotId: String) : (OrgFull) -> OrgFull {
    override fun invoke(org: OrgFull): OrgFull = org.robotAndMembers(robotId)
}
