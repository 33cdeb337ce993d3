/*
 * Keeps every organization that holds a robot with the given id, in input order; the result is an
 * empty list when none match.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal class ObserveOrganizationByRobotIdFunction(private val robotId: String) : (List<OrgFull>) -> List<OrgFull> {
    override fun invoke(organizations: List<OrgFull>): List<OrgFull> =
        organizations.filter { org -> org.robots.any { it.id == robotId } }
}
