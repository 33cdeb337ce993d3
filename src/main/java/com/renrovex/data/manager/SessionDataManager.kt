/*
 * Holds session-wide contacts, robots and a timestamped session token, filled by RxJava
 * subscriptions that the constructor starts. Robots load once a client id is known, either at once
 * or after the user-registered stream emits, with a one-second delay. Each known-contacts emission
 * drops the current user, pushes the list to contactListChangeRelay and fires robotSyncRelay,
 * which starts SyncContactsService. getContactsObs reads the contacts-updated preference to choose
 * between the cached list and the next relay emission.
 */
package com.renrovex.data.manager

import android.annotation.SuppressLint
import android.content.Context
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.app.mediator.Mediator
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.feature.sync.SyncContactsService
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * SessionDataManager keeps the in-memory session state: contacts, robots and the session token.
 */
class SessionDataManager(private val robotsRepository: RobotsRepository,
                         private val contactsRepository: ContactsRepository,
                         private val mediator: Mediator,
                         private val context: Context,
                         val sharedPreferencesManager: SharedPreferencesManager) {

    /**
     * Each true pushed here starts a contact sync; a PublishRelay keeps no value, so a push made
     * while nothing is subscribed is lost.
     */
    private val robotSyncRelay = PublishRelay.create<Boolean>()
    private val contactListChangeRelay = PublishRelay.create<List<ContactModel>>()

    var contacts: List<ContactModel> = ArrayList()
    var robots: List<RobotModel> = ArrayList()
    /**
     * The setter stamps tokenUpdateTime for isTokenUpToDate; the initial empty value does not run
     * the setter, so the stamp stays 0 and the token reads as stale.
     */
    var sessionToken: String = ""
        set(token) {
            field = token
            tokenUpdateTime = System.currentTimeMillis()
        }
    private var tokenUpdateTime = 0L

    var isCallStarted = false
    var contactsAlreadySubscribed: Boolean = false
    var contactsHaveBeenLoaded: Boolean = false

    init {
        subscribeToOwnedRobots()
        subscribeToRegisteredUsers()
        subscribeToRobotContactSyncEvent()
    }

    private fun areContactsSubscribed(): Single<Boolean> {
        contactsAlreadySubscribed = sharedPreferencesManager.isContactsUpdated()
        // When contacts are flagged updated, local contacts are loaded first and the flag is read
        // again afterwards.
        return if (sharedPreferencesManager.isContactsUpdated()) {
            contactsRepository.getLocalContacts()
                    .flatMap { Single.just(sharedPreferencesManager.isContactsUpdated()) }
        } else {
            Single.just(sharedPreferencesManager.isContactsUpdated())
        }
    }

    @SuppressLint("CheckResult")
    private fun subscribeToOwnedRobots() {

        // An empty client id means waiting for the registration stream. take(1) stops after its
        // first value, so the robots observable is subscribed to only once.
        Flowable.just(sharedPreferencesManager.getClientId())
                .flatMap { clientId ->
                    if (clientId.isEmpty())
                        sharedPreferencesManager.getUserRegisteredObservable()
                    else Flowable.just(false)
                }
                .take(1)
                .flatMap { robotsRepository.getRobotsForCurrentUserObs() }
                .delay(1000, TimeUnit.MILLISECONDS)
                .subscribe({ list ->
                    Timber.d("size of robots: ${list.size}")
                    robots = list
                }, { Timber.e(it) })
    }

    @SuppressLint("CheckResult")
    private fun subscribeToRegisteredUsers() {
        contactsRepository.getKnownContactsObs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    Timber.d("size of contacts: ${contacts.size}")
                    // The current user is left out of contacts and of the list the relay below
                    // emits.
                    contacts = list.filter {
                        it.clientId != sharedPreferencesManager.getClientId()
                    }

                    contactListChangeRelay.accept(contacts)
                    // The sync subscription ends on any error, including its 10-second timeout,
                    // which leaves the relay with no observers. It is re-created here before the
                    // sync request so that the request is not dropped.
                    if (!robotSyncRelay.hasObservers()) {
                        //Re-subscribe to the contact sync event
                        subscribeToRobotContactSyncEvent()
                    }
                    //Trigger a contact sync
                    robotSyncRelay.accept(true)
                }, {
                    Timber.e(it)
                })
    }

    /**
     * Starts a contact sync with the launcher whenever the sync relay emits
     * **/

    private fun subscribeToRobotContactSyncEvent() {
        // The timeout errors if 10 seconds pass between sync requests, ending this subscription.
        robotSyncRelay.toFlowable(BackpressureStrategy.LATEST)
                .timeout(10, TimeUnit.SECONDS)
                .doOnNext { Timber.d("Changes have been made to local - sync with Launcher") }
                .subscribe({
                    SyncContactsService.start(context)
                }, {
                    Timber.e(it)
                })
    }

    /**
     * Emits the current contacts, or the next contact list change if contacts are subscribed but still empty
     * */
    fun getContactsObs(): Flowable<List<ContactModel>> {
        val flowable = areContactsSubscribed().toFlowable()
        return flowable
                .flatMap {
                    // A true flag with an empty cache waits for the next list from the relay.
                    // Otherwise the cached list, possibly empty, is emitted at once.
                    if (it) {
                        if (contacts.isEmpty()) {
                            return@flatMap getContactListChangesObs()
                        } else {
                            return@flatMap Flowable.just(contacts)
                        }
                    }
                    return@flatMap Flowable.just(contacts)
                }
    }

    /**
     * A token set 299 seconds ago passes and one set 300 seconds ago fails. A token that was never
     * set leaves the stamp at 0 and fails.
     */
    fun isTokenUpToDate(): Boolean {
        // Token is considered valid for 5 minutes
        return tokenUpdateTime != 0L && (System.currentTimeMillis() - tokenUpdateTime) < 300000L
    }

    /**
     * Subscribers get only lists emitted after they subscribe, and LATEST keeps the newest list
     * for a slow consumer.
     */
    fun getContactListChangesObs(): Flowable<List<ContactModel>> {
        return contactListChangeRelay.toFlowable(BackpressureStrategy.LATEST)
    }
}
