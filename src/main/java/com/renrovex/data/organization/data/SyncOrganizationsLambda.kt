/*
 * Reconciles stored full organizations with a fresh list of simple ones. It merges the simple info
 * in, saves the result and deletes organizations no longer listed, then settles which organization
 * is selected. The selection step is deferred and chained after the writes, so it reads
 * preferences only once saving and deleting have finished.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.organization.model.OrgSimple
import com.renrovex.data.organization.model.Role
import com.renrovex.feature.tutorialsplash.Splash
import io.reactivex.Completable
import io.reactivex.CompletableSource
import timber.log.Timber

internal class SyncOrganizationsLambda(
    private val orgsSimple: List<OrgSimple>,
    private val repository: OrganizationRepository
) : (List<OrgFull>) -> CompletableSource {

    override operator fun invoke(orgsFull: List<OrgFull>): CompletableSource {
        // With nothing listed and a blank selection, only the splash log is returned and nothing
        // is saved. Otherwise the selection is cleared, and every stored organization ends up in
        // deleteIds.
        if (orgsSimple.isEmpty()) {
            Timber.d("Organization is empty")
            with(repository) {
                if (sharedPreferencesManager.selectedOrgId.isBlank()) {
                    return tutorialSplash.log(Splash.ORGANIZATION, false, true)
                }
                sharedPreferencesManager.selectedOrgId = ""
            }
        }
        val updatedOrgs = repository.updateWithSimpleInfo(orgsFull, orgsSimple)
        // List subtraction drops every id still listed: stored [a, b, c] minus listed [b, c, d]
        // leaves [a].
        val deleteIds = orgsFull.map { it.id } - (orgsSimple.map { it.id })
        Timber.d("To delete Orgs id $deleteIds, to update orgs size ${updatedOrgs.size}")
        val saveCompletable = repository.organizationDao.insertOrganizations(updatedOrgs)
            .andThen(
                if (deleteIds.isEmpty()) Completable.complete()
                else repository.organizationDao.deleteOrganizations(deleteIds)
            )
        val otherCompletable = Completable.defer { with(repository) {
            if (sharedPreferencesManager.selectedOrgId.isNotBlank() &&
                sharedPreferencesManager.selectedOrgId in orgsSimple.map { it.id }
            ) {
                Timber.d("Default organization ${sharedPreferencesManager.selectedOrgId}")
                // Sync errors are swallowed, and updateRobotDB runs only when the sync completes.
                syncSingleOrganization()
                    .doOnComplete { updateRobotDB() }
                    .onErrorComplete()
            } else if (updatedOrgs.isNotEmpty()) {
                val clientId = sharedPreferencesManager.clientId
                Timber.d("Me client id $clientId, candidates $updatedOrgs")
                // Prefer the organization where this client's role sorts lowest (GUEST when not a member)
                val selectId = updatedOrgs.filter { it.members.isNotEmpty() }
                    .asSequence()
                    .reduceOrNull { acc, org ->
                        when {
                            // Only a strictly lower role for org replaces acc, so on a tie the
                            // earlier organization wins.
                            acc.members.find { clientId == it.clientId }?.role
                                ?: Role.GUEST > org.members.find { clientId == it.clientId }
                                ?.role ?: Role.GUEST -> org

                            else -> acc
                        }
                    }?.id ?: updatedOrgs.find { it.id == clientId }?.id ?: updatedOrgs.first().id
                // If no organization has members, the one whose id equals clientId is chosen,
                // otherwise the first.
                sharedPreferencesManager.selectedOrgId = selectId
                Timber.d("Select default organization $selectId")
                Completable.complete()
            } else {
                Timber.d(
                    "Nothing happens, orgsFull $orgsFull, updatedOrgs $updatedOrgs, " +
                        "sharedPreferencesManager.selectedOrgId ${sharedPreferencesManager.selectedOrgId}"
                )
                Completable.complete()
            }
        } }
        return saveCompletable.andThen(otherCompletable)
    }

}
