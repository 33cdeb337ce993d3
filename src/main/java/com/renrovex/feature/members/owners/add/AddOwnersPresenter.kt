/*
 * Loads the contacts that can be added as owners and sends them to the view together with the
 * client ids of the selected organization's current members. Attaching the view starts a
 * subscription that follows the organization for the view's project id and pairs each emission
 * with a contact list. Detaching the view clears that subscription. findContact searches the
 * contact list cached by this flow.
 */
package com.renrovex.feature.members.owners.add

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.organization.data.OrganizationRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class AddOwnersPresenter(
    private val sessionDataManager: SessionDataManager,
    private val organizationRepository: OrganizationRepository
) : MvpBasePresenter<AddOwnersContract.View>(), AddOwnersContract.Presenter {

    companion object

    /**
     * Cleared before super.detachView, so no result reaches a detached view.
     */
    private val disposables = CompositeDisposable()
    private var contacts = listOf<ContactModel>()

    override fun detachView() {
        disposables.clear()
        super.detachView()
    }

    /**
     * Returns null until contacts have loaded, or when no cached contact has this client id.
     */
    override fun findContact(clientId: String) = contacts.firstOrNull { it.clientId == clientId }

    override fun attachView(view: AddOwnersContract.View) {
        super.attachView(view)
        setupContactsList()
    }

    private fun setupContactsList() {
        // switchMapSingle drops a pending contact lookup when the organization emits again.
        organizationRepository.observeSelectedOrganizationSingleRobot(view.getProjectId())
                .subscribeOn(Schedulers.io())
                .switchMapSingle { orgFull ->
                    val memberClientIds = orgFull.members.map { it.clientId }

                    contacts = sessionDataManager.contacts

                    val contactsListSingle = if (contacts.isNotEmpty()) {
                        Single.just(contacts)
                    } else {
                        // Waits for the first change after which session contacts are non-empty.
                        // If the stream ends first, singleOrError fails, the error is only logged
                        // and the subscription ends.
                        sessionDataManager.getContactListChangesObs()
                            .subscribeOn(Schedulers.io())
                            .filter { sessionDataManager.contacts.isNotEmpty() }
                            .take(1)
                            .singleOrError()
                            .doOnSuccess { contacts = it }
                    }

                    // distinctUntilChanged compares these pairs, so an emission with equal
                    // contacts and member ids does not redraw the view.
                    contactsListSingle
                            .map { Pair(it, memberClientIds) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(
                        { (contactList, memberClientIds) ->
                            ifViewAttached {
                                if (contactList.isNotEmpty()) {
                                    it.showContacts(contactList, memberClientIds)
                                } else {
                                    it.showEmpty()
                                }
                            }
                        },
                        { Timber.d(it, "Failed to subscribe to list") }
                )
                .addTo(disposables)
    }

    /**
     * Subtracts from 100, so position 0 gives 100 and position 30 gives 70.
     */
    override fun getContactPosition(position: Int) = 100 - position

    /**
     * True for positions 0 to 99.
     */
    override fun isSelected(position: Int) = position < 100
}
