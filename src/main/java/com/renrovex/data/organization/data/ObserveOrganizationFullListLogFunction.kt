/*
 * Logs the organization count and the selected org id at debug level, then returns both values
 * unchanged, rebuilt into a new Pair.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull
import timber.log.Timber

internal object ObserveOrganizationFullListLogFunction :
    (Pair<List<OrgFull>, String>) -> Pair<List<OrgFull>, String> {
    override fun invoke(pair: Pair<List<OrgFull>, String>): Pair<List<OrgFull>, String> {
        // The list and the id are unpacked only so the log line can read them.
        val (organizations, orgId) = pair
        Timber.d("Organization size ${organizations.size} selected orgId $orgId")
        return organizations to orgId
    }
}
