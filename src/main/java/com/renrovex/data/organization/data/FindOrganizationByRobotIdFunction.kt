/*
 * Returns the first organization whose robots include the given robot id, or OrgFull.empty("")
 * when no organization holds that robot.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal class FindOrganizationByRobotIdFunction(private val robotId: String) : (List<OrgFull>) -> OrgFull {
    override fun invoke(organizations: List<OrgFull>): OrgFull =
        organizations.firstOrNull { org -> org.robots.any { it.id == robotId } } ?: OrgFull.empty("")
}
