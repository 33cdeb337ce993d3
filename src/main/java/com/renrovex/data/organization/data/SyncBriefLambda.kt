/*
 * Handles a brief organization list only once per shared flag. The first call sets the flag, then
 * syncs each qualifying organization except the selected one. Each sync gets a step based on the
 * organization's position.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgSimple
import kotlin.jvm.internal.Ref
import timber.log.Timber

internal class SyncBriefLambda(
    private val fullSynced: Ref.BooleanRef,
    private val changedOrganizationIds: List<String>,
    private val repository: OrganizationRepository
) : (List<OrgSimple>) -> Unit {

    override operator fun invoke(orgs: List<OrgSimple>) {
        Timber.a("Organization synced briefly.")
        // The flag is a shared Ref, so later invocations holding the same flag do nothing.
        if (!fullSynced.element) {
            fullSynced.element = true
            // An empty changedOrganizationIds lets every organization through. Index 7 passes 7 /
            // 5 = 1.
            orgs.forEachIndexed { index, org ->
                // the delay grows by one step for every five organizations
                if (changedOrganizationIds.isEmpty() || changedOrganizationIds.contains(org.id)) {
                    if (org.id != repository.sharedPreferencesManager.selectedOrgId) {
                        repository.syncSingleOrganization(org.id, index / 5L).u().x()
                    }
                }
            }
        }
    }

}
