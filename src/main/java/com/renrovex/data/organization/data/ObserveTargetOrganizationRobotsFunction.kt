/*
 * Picks the organization with the given id, or OrgFull.empty built with that same id when the list
 * lacks it.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal class ObserveTargetOrganizationRobotsFunction(private val orgId: String) : (List<OrgFull>) -> OrgFull {
    override fun invoke(orgs: List<OrgFull>): OrgFull = orgs.firstOrNull { it.id == orgId } ?: OrgFull.empty(orgId)
}
