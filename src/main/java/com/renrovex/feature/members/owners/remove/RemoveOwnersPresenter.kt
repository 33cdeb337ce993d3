/*
 * Presents the guest and collaborator members of the view's project and removes chosen ones from
 * it. Attaching the view starts an organization subscription that re-fetches contacts on every
 * emission and pushes member/contact pairs to the view. removeOwners sends the removal request,
 * then drops the project from those contacts and resyncs the organization. Both chains read
 * view.projectId, so they run only while a view is attached, and both are held in one disposable
 * container that detaching empties.
 */
package com.renrovex.feature.members.owners.remove

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.manager.ActivityStreamManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.Role
import com.renrovex.data.owners.OwnersApi
import com.renrovex.data.owners.model.AddRemoveOwnersRequest
import com.renrovex.data.robots.model.info.MemberPermission
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlin.Pair
import timber.log.Timber

class RemoveOwnersPresenter(
  private val contactsRepository: ContactsRepository,
  private val ownersApi: OwnersApi,
  private val activityStreamManager: ActivityStreamManager,
  private val sharedPreferencesManager: SharedPreferencesManager,
  private val organizationRepository: OrganizationRepository
) : MvpBasePresenter<RemoveOwnersContract.View>(), RemoveOwnersContract.Presenter {

  /**
   * Holds the list subscription and every removal request, so detachView can cancel them together.
   */
  private val compositeDisposable = CompositeDisposable()

  /**
   * Overwritten from each organization emission in setupContactsList.
   */
  private var myRole: Role? = null
  private var myPermissions: List<MemberPermission?> = listOf()

  private fun setupContactsList() {
    // Each organization emission starts a new contacts lookup. For example, members A (GUEST), B
    // (OWNER) and C (COLLABORATOR) yield [(A, contact A), (C, null)] when C has no stored contact.
    organizationRepository.observeSelectedOrganizationSingleRobot(view.projectId)
      .flatMapSingle { org ->
        val (role, permissions, _) = org.myPermissionForRobot(
          robotId = view.projectId,
          clientId = sharedPreferencesManager.clientId
        )
        myRole = role
        myPermissions = permissions

        val members = org.members
        val clientIds = members.map { it.clientId }
        contactsRepository.getContactsByIds(ids = clientIds)
          .map { contacts ->
            // Only guests and collaborators are listed, each paired with its contact if one is known
            members
              .filter { it.role == Role.GUEST || it.role == Role.COLLABORATOR }
              .map { member ->
                Pair(member, contacts.find { it.clientId == member.clientId })
              }
          }
      }
      .subscribeOn(Schedulers.io())
      .onBackpressureBuffer()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { membersSharedRobot -> ifViewAttached { view -> view.showOwners(membersSharedRobot) } },
        { Timber.d(it, "Failed to subscribe to member changes") }
      )
      .addTo(compositeDisposable)
  }

  override fun detachView() {
    // clear() rather than dispose() keeps the container usable, so a later attachView can add a
    // new subscription.
    compositeDisposable.clear()
    super.detachView()
  }

  override fun removeOwners(selectedIds: List<String>) {
    Timber.d("Number of owners removed - %s", selectedIds.size)
    // Activity messages go out before the request is made, so they do not depend on its result.
    activityStreamManager.publishActivityStreamMsgs(selectedIds, view.projectId, "remove", false)
    ownersApi
      .removeOwners(
        AddRemoveOwnersRequest(
          selectedIds,
          view.projectId,
          sharedPreferencesManager.privateKey,
          AddRemoveOwnersRequest.OwnersRequestType.OWNERS_REMOVE_TYPE
        ),
        sharedPreferencesManager.selectedOrgId
      )
      .subscribeOn(Schedulers.io())
      .doOnError { Timber.d(it, "Failed to remove owners - %s", it.localizedMessage) }
      .map { selectedIds }
      .flatMap { contactsRepository.getContactsByIds(it) }
      .doOnSuccess {
        // Runs only after the API call succeeds and the contacts for the removed ids are loaded.
        contactsRepository.removeRobotFromContacts(view.projectId, it)
      }
      .flatMapCompletable { organizationRepository.syncSingleOrganization() }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { ifViewAttached { view -> view.showEmpty() } },
        {
          Timber.d(it, "Error removing owners")
          // Every failure in the chain, from the request through the resync, ends here after being
          // logged.
          ifViewAttached { view -> view.showLoading() }
        })
      .addTo(compositeDisposable)
  }

  override fun attachView(view: RemoveOwnersContract.View) {
    super.attachView(view)
    // Runs after super.attachView, so the view and its projectId are available to the
    // subscription.
    setupContactsList()
  }

}
