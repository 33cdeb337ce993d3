/*
 * Reads the session's contacts each time a view attaches, then shows that list, or a loading state
 * while it is still empty. The same list answers position and index lookups from the view.
 * addOwners sends the selected ids to the owners API for one robot, then fetches and saves that
 * robot's owners. It reports back only while a view is still attached.
 */
package com.renrovex.feature.owners.add

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.ActivityStreamManager
import com.renrovex.data.manager.LogManager
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.owners.OwnersApi
import com.renrovex.data.owners.model.AddRemoveOwnersRequest
import com.renrovex.data.robots.model.request.GetRobotOwnersRequest
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

class AddOwnersPresenter(
    private val sessionDataManager: SessionDataManager,
    private val ownersApi: OwnersApi,
    private val activityStreamManager: ActivityStreamManager,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val contactsRepository: ContactsRepository,
    private val log: LogManager
) : MvpBasePresenter<AddOwnersContract.View>(), AddOwnersContract.Presenter {

  /**
   * Snapshot of the session's contacts, replaced on every attach; positions passed to getContact
   * and indexes returned by indexOfContact both refer to this list.
   */
  private var contacts: List<ContactModel> = mutableListOf()
  private val subscriptions = CompositeSubscription()

  override fun attachView(view: AddOwnersContract.View) {
    super.attachView(view)
    // Contacts are reread on each attach, so a view that reattaches after the session list has
    // filled in sees the contacts instead of the loading state.
    showContacts()
  }

  private fun showContacts() {
    contacts = sessionDataManager.contacts
    // An empty session list is treated as not yet loaded, so the view gets the loading state
    // rather than an empty list.
    ifViewAttached { view ->
      if (contacts.isNotEmpty()) {
        view.showContacts(contacts)
      } else {
        view.showLoading()
      }
    }
  }

  override fun detachView() {
    subscriptions.a()
    super.detachView()
  }

  override fun getContact(position: Int): ContactModel {
    // A position outside the current snapshot throws IndexOutOfBoundsException.
    return contacts[position]
  }

  override fun indexOfContact(contactModel: ContactModel): Int {
    // Matches on clientId, not object equality, so another instance of the same contact is still
    // found; the first match wins, e.g. a match at the third entry returns 2, and no match returns
    // -1.
    contacts.forEachIndexed { index, model ->
      if (model.clientId == contactModel.clientId) {
        return index
      }
    }
    return -1
  }

  override fun addOwners(selectedIds: List<String>, robotId: String) {
    Timber.a("Number of owners saved - %s", selectedIds.size)
    // The stored private key is sent with the request, together with the selected ids and the
    // robot id.
    val privateKey = sharedPreferencesManager.privateKey
    val ownersRequestType = AddRemoveOwnersRequest.OwnersRequestType.OWNERS_ADD_TYPE
    // The add call is chained to a fetch of the robot's owners, and the fetched owners are saved
    // for this robot; the lambdas after that check the list for null, log failures with their
    // message and publish "add" activity messages for the selected ids.
    subscriptions.a(
        ownersApi.addOwners(AddRemoveOwnersRequest(selectedIds, robotId, privateKey, ownersRequestType))
            .b(Schedulers.d())
            .d { ownersApi.getRobotOwners(GetRobotOwnersRequest(robotId)) }
            .e { contactsRepository.saveRobotOwners(it.owners, robotId) }
            .c(1)
            .c { list -> list != null }
            .a { e ->
              log.e(this, e, "Failed to add owners - %s", e.localizedMessage)
            }
            .b { activityStreamManager.publishActivityStreamMsgs(selectedIds, robotId, "add", true) }
            .a(AndroidSchedulers.b())
            .a({
              // The view may have detached while the request was running, so each callback only
              // reaches it if it is still attached.
              ifViewAttached { view ->
                view.onAddOwnersSuccess()
              }
            }, { error ->
              Timber.a(error, "Error adding owners")
              ifViewAttached { view ->
                view.onAddOwnersSuccess()
              }
            })
    )
  }

  override fun isContactSelected(position: Int): Boolean {
    return position < 100
  }

  override fun getContactIdAt(position: Int): Int {
    return 100 - (position)
  }

  companion object
}
