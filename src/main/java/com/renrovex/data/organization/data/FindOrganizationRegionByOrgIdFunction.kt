/*
 * Looks up the region of the first organization with the given id; when no organization matches,
 * orEmpty turns the null into an empty string.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal class FindOrganizationRegionByOrgIdFunction(private val orgId: String) : (List<OrgFull>) -> String {
    override fun invoke(organizations: List<OrgFull>): String =
        organizations.firstOrNull { it.id == orgId }?.region.orEmpty()
}
