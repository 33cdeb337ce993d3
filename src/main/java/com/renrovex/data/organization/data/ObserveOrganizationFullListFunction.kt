/*
 * Sorts organizations by name ascending; sortedBy is stable, so organizations with equal names
 * keep their input order.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal object ObserveOrganizationFullListFunction : (List<OrgFull>) -> List<OrgFull> {
    override fun invoke(organizations: List<OrgFull>): List<OrgFull> =
        organizations.sortedBy { it.name }
}
