/*
 * Logs the requested org id, then returns the matching organization from the list, or
 * OrgFull.empty carrying that id when none matches.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull
import timber.log.Timber

internal object SelectedOrganizationFunction : (Pair<List<OrgFull>, String>) -> OrgFull {
    override fun invoke(pair: Pair<List<OrgFull>, String>): OrgFull {
        val (orgs, orgId) = pair
        Timber.d("Organization orgId $orgId")
        return orgs.firstOrNull { it.id == orgId } ?: OrgFull.empty(orgId)
    }
}
