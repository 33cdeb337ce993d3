/*
 * Lets the user remove owners from one robot. removeOwner stores the robot id and loads that
 * robot's owners for the view. removeOwners posts an activity stream message, sends the removal
 * request, then removes the robot from those contacts locally. Both chains run on the io scheduler
 * and touch the view only on the main thread. removeOwner must run first, or the robotId!!
 * assertions throw.
 */
package com.renrovex.feature.owners.remove

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.ActivityStreamManager
import com.renrovex.data.manager.LogManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.owners.OwnersApi
import com.renrovex.data.owners.model.AddRemoveOwnersRequest
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

class RemoveOwnersPresenter(
        private val contactsRepository: ContactsRepository,
        private val ownersApi: OwnersApi,
        private val activityStreamManager: ActivityStreamManager,
        private val sharedPreferencesManager: SharedPreferencesManager,
        private val log: LogManager
) : MvpBasePresenter<RemoveOwnersContract.View>(), RemoveOwnersContract.Presenter {

    /**
     * Holds both chains so that detachView can cancel them together and no callback reaches a
     * detached view.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Holds the last list emitted by getRobotOwners. It is written on the io thread in doOnNext
     * and then read on the main thread when shown.
     */
    private var owners: List<ContactModel> = arrayListOf()
    private var robotId: String? = null

    private fun loadRobotOwners() {
        subscriptions.add(contactsRepository.getRobotOwners(robotId!!)
                .subscribeOn(Schedulers.io())
                .doOnNext { owners = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ifViewAttached { it.showOwners(owners) } },
                        { Timber.e(it, "Error loading robot owners") }))
    }

    override fun detachView() {
        subscriptions.unsubscribe()
        super.detachView()
    }

    override fun removeOwners(selectedIds: List<String>) {
        Timber.d("Number of owners removed - %s", selectedIds.size)
        // This is sent before the request starts, so the activity stream message goes out whether
        // or not the removal later succeeds.
        activityStreamManager.publishActivityStreamMsgs(selectedIds, robotId!!,
                "remove", false)
        // The API response is discarded: the chain switches to selectedIds, loads those contacts
        // and removes this robot from them locally. An error at any step is logged by doOnError,
        // then reaches the subscribe error handler, so the view gets onRemoveOwnersFailed.
        subscriptions.add(ownersApi.removeOwners(AddRemoveOwnersRequest(
                selectedIds,
                robotId!!,
                sharedPreferencesManager.privateKey,
                AddRemoveOwnersRequest.OwnersRequestType.OWNERS_REMOVE_TYPE))
                .subscribeOn(Schedulers.io())
                .doOnError { error ->
                    log.e(this, error, "Failed to remove owners - %s", error.localizedMessage)
                }
                .flatMap { Observable.just(selectedIds) }
                .flatMapSingle { contactsRepository.getContactsByIds(it) }
                .doOnNext { contactsRepository.removeRobotFromContacts(robotId!!, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ifViewAttached { it.onOwnersRemoved() } },
                        {
                            Timber.e(it, "Error removing owners")
                            ifViewAttached { view -> view.onRemoveOwnersFailed() }
                        }))
    }

    override fun removeOwner(robotId: String?) {
        // Stores the id that both chains read; its owners are loaded at once.
        this.robotId = robotId
        loadRobotOwners()
    }

}
