/*
 * Returns the region of the first organization that holds a robot with the given id, or an empty
 * string when none does.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal class FindOrganizationRegionByRobotIdFunction(private val robotId: String) : (List<OrgFull>) -> String {
    override fun invoke(organizations: List<OrgFull>): String =
        organizations.firstOrNull { org -> org.robots.any { it.id == robotId } }?.region.orEmpty()
}
