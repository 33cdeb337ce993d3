/*
 * Keeps the device address book in step with a remote contact service. updateContact registers a
 * content observer and starts a sync pipeline, then either sets the contactsUpdated flag or loads
 * a baseline. The baseline comes from stored lists or, failing that, from contactApi.getAll once
 * the session is active. Address-book syncs wait until initialContactRelay has emitted that
 * baseline, then save contacts locally, diff them against the shadow list, send the diff with
 * syncContact, apply deletions and store registered contacts. After a successful sync the shadow
 * list and last sync time are stored and updateComplete emits true.
 */
package com.renrovex.data.manager

import android.Manifest
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.ContactsContract

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.common.utils.PermissionsUtil
import com.renrovex.data.contacts.ContactApi
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.TemiContact
import com.renrovex.data.contacts.model.ContactResponse
import com.renrovex.data.contacts.model.DeleteContact
import com.renrovex.data.contacts.model.UpdateContactRequest
import com.renrovex.data.contacts.model.UpsertContact
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.network.SessionController

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import ir.mirrajabi.rxcontacts.Contact
import ir.mirrajabi.rxcontacts.RxContacts

import java.util.HashMap

import timber.log.Timber

class ContactsUpdateManager(
    private val context: Context,
    private val contactsRepository: ContactsRepository,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val contactApi: ContactApi,
    private val recentCallsRepository: RecentCallsRepository,
    private val sessionController: SessionController
) {
    /**
     * Set to true only when the getAll baseline load succeeds and cleared by clean();
     * loadCurrentContacts uses the stored lists only while it is true.
     */
    private var started = false
    /**
     * Shadow list that calculateDiff compares against; it comes from the getAll baseline or from
     * the last successful sync, and it is persisted as rxDifferentContacts.
     */
    private var currentDifferentContacts: List<TemiContact> = mutableListOf()
    /**
     * Merged address-book list from the previous successful sync, used by handleSamePhoneNumber as
     * the older side of its merge.
     */
    private var currentContacts: List<TemiContact> = mutableListOf()
    /**
     * Holds the latest input to handleSamePhoneNumber until a sync succeeds, so a failed sync
     * leaves currentContacts unchanged.
     */
    private var tempCurrentContacts: List<TemiContact> = mutableListOf()
    /**
     * A BehaviorRelay replays its latest value, so a pipeline subscribed after the baseline was
     * ready still proceeds, and one subscribed before waits for it.
     */
    private val initialContactRelay = BehaviorRelay.create<Boolean>()
    /**
     * Emits true after each successful sync; late subscribers do not receive earlier emissions.
     */
    private val updateComplete = PublishRelay.create<Boolean>()
    private var addressBookChangedDisposable: Disposable = Disposables.disposed()
    private var getAllContactDisposable: Disposable = Disposables.disposed()
    private var pendingJwtDisposable: Disposable = Disposables.disposed()

    /**
     * Upserts every contact that has no shadow entry matching all of emails, displayName and
     * phoneNumber, and deletes shadow phone numbers absent from the new list. Example: shadow
     * [(111,Ann),(222,Bob)] and new [(111,Ann),(222,Bobby),(333,Cy)] give upserts for 222 and 333
     * and no deletes, since 222 is still present.
     */
    internal fun calculateDiff(currentContactList: MutableList<TemiContact>): UpdateContactRequest {
        val upsertList = mutableListOf<TemiContact>()
        val deleteList = mutableListOf<String>()

        currentContactList.forEach { currentContact ->
            var isNecessary = true
            currentDifferentContacts.forEach {
                if ((currentContact.emails == it.emails) && (currentContact.displayName == it.displayName) && (currentContact.phoneNumber == it.phoneNumber))
                    isNecessary = false
            }
            if (isNecessary) {
                upsertList.add(currentContact)
            }
        }

        // subtract yields a set, so a phone number held by several shadow contacts is deleted only
        // once.
        currentDifferentContacts.map { it.phoneNumber }.subtract(currentContactList.map { it.phoneNumber }).forEach {
            deleteList.add(it)
        }

        val lastContactUpdate = sharedPreferencesManager.lastContactUpdated
        Timber.d("upsertList size - ${upsertList.size}, deleteList size ${deleteList.size}")
        val upsertContactList = mutableListOf<UpsertContact>()
        val deleteContactList = mutableListOf<DeleteContact>()
        upsertList.forEach {
            upsertContactList.add(UpsertContact(it.phoneNumber, it.displayName, it.emails))
        }
        deleteList.forEach {
            deleteContactList.add(DeleteContact(it))
        }
        // lastContactUpdated is the lastSync value stored after the previous successful sync, sent
        // so the server can relate this diff to it.
        return UpdateContactRequest(lastContactUpdate, upsertContactList, deleteContactList)
    }

    /**
     * A Handler built with no arguments binds to the current thread's Looper, so this instance
     * must be created on a thread that has one.
     */
    private val observer = object : ContentObserver(Handler()) {

        private var lastTimeOfUpdate = 0L
        private val THRESHOLD_TIME = 5000L
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            Timber.d("onChange triggered")
            if (PermissionsUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
                // Changes within 5000 ms of the last accepted one are dropped, not deferred:
                // accepted at 0, ignored at 3000, handled at 6000. lastTimeOfUpdate starts at 0,
                // so the first change passes.
                if (System.currentTimeMillis() - lastTimeOfUpdate < THRESHOLD_TIME) {
                    Timber.d("update minimum time threshold not reached")
                    return
                }
                lastTimeOfUpdate = System.currentTimeMillis()
                Timber.d("handleAddressBookChange on contact change contect observer")
                handleAddressBookChange()
            }
        }
    }

    private fun handleAddressBook() {
        if (PermissionsUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            // notifyForDescendants is true, so changes to any URI under the Data content URI
            // trigger onChange.
            context.contentResolver.registerContentObserver(ContactsContract.Data.CONTENT_URI, true, observer)
            Timber.d("handleAddressBookChange permission granted")
            handleAddressBookChange()
        }
    }

    private fun handleAddressBookChange() {
        Timber.d("handleAddressBookChange")
        var newContacts = mutableListOf<TemiContact>()
        var contactResponse: ContactResponse? = null
        var deleteList = mutableListOf<String>()
        // Disposing the previous pipeline stops an older sync from running alongside the new one.
        if (!addressBookChangedDisposable.isDisposed)
            addressBookChangedDisposable.dispose()
        // Waits for both the address-book read and the baseline signal and passes only the contact
        // list on. Each later relay value re-emits the same list and starts another sync. Before
        // merging, contacts whose number equals userPhone once '+' is removed are dropped.
        addressBookChangedDisposable = Observable.combineLatest(
            rxContacts().toObservable(),
            initialContactRelay,
            BiFunction<List<Contact>, Boolean, List<Contact>> { first, second ->
                Timber.d("First ${first.size}, Second $second")
                first
            }
        )
            .map { contactsRepository.convertRxContactsToTemiContacts(it) }
            .map { tempList ->
                tempList.filter { it.phoneNumber.replace("+", "") != sharedPreferencesManager.userPhone }
            }
            .map { handleSamePhoneNumber(it) }
            .flatMapSingle {
                Timber.d("saving local contact - ${it.size}")
                contactsRepository.saveContactsFromAddressBook(it)
            }
            .map { contacts ->
                Timber.d("Sync contact 0 - new fetched contacts ${contacts.size}")
                // Captured here but made the shadow list only in the success handler, after the
                // server and local deletes have succeeded.
                newContacts = contacts.toMutableList()
                calculateDiff(contacts.toMutableList())
            }
            .doOnNext {
                // Phone numbers are kept for handleAddressBookDeleted, which runs only after the
                // server reply arrives.
                deleteList = it.deleteList.map { deleteContact -> deleteContact.phoneNumber }.toMutableList()
                Timber.i( "Sync contact 1 - upsert ${it.upsertList.size}, delete ${it.deleteList.size}")
            }
            .flatMapSingle { contactApi.syncContact(it) }
            .flatMapSingle {
                // Removes the entry whose temiId equals this client's own id.
                it.registeredContacts = it.registeredContacts?.filter { registeredContact ->
                    registeredContact.temiId != sharedPreferencesManager.clientId
                }?.toMutableList()
                // Kept so the next step and the success handler can read registeredContacts and
                // lastSync.
                contactResponse = it
                Timber.d("Sync contact 2 - new registered contact - ${it.registeredContacts?.size}")
                Timber.d("deleting contact - ${deleteList.size}")
                contactsRepository.handleAddressBookDeleted(deleteList)
            }
            .flatMapSingle { Timber.d("saving remote contact - ${contactResponse?.registeredContacts?.size}")
                // Whatever this save returns is passed to updateAggregatedCallsUserInfo so recent
                // calls pick up the new contact details.
                contactsRepository.saveRemoteContactsFromApi(contactResponse?.registeredContacts) }
            .doOnNext { aggregatedCallUpdater -> recentCallsRepository.updateAggregatedCallsUserInfo(aggregatedCallUpdater) }
            .subscribe(
                {
                    // On error the stream only logs and ends, so both shadow lists and
                    // lastContactUpdated keep their older values.
                    updateComplete.accept(true)
                    Timber.d("save registered contact - ${it.size}")
                    updateCurrentShadowList(newContacts)
                    sharedPreferencesManager.lastContactUpdated = contactResponse?.lastSync
                },
                { error ->
                    Timber.d(error, "Fetched contacts failed")
                }
            )
    }

    /**
     * Merges by (phone, name) and then reduces to one contact per phone. Entries present only in
     * currentContacts are kept too. Example: new (111,Ann,e2), current (111,Ann,e1), shadow
     * holding (111,Ann): the merge first picks e1, then the shadow check replaces it with the new
     * e2 entry.
     */
    private fun handleSamePhoneNumber(
        tempList: List<TemiContact>
    ): List<TemiContact> {
        tempCurrentContacts = tempList.toMutableList()

        val updatedContact = mutableListOf<TemiContact>()

        val newContactMap = tempList.toContactMap()
        val updateContactMap = tempList.toContactPhoneMap()
        val currentContactMap = currentContacts.toContactMap()
        val shadowContactMap = currentDifferentContacts.toContactMap()

        // With +, the right operand wins on a shared key, so both maps keep the currentContacts
        // value for keys present in both.
        val newOverRidenOldMap = newContactMap + currentContactMap
        val oldOverRidenNewMap = newContactMap + currentContactMap
        // These entries seed resultMap keyed by phone; the next loop rewrites each of those
        // phones, since the union holds every one of their keys.
        val valueSameMap = newContactMap.filter { currentContactMap.containsKey(it.key) }
        val finalNotUpdatedContactMap = valueSameMap.mapKeys { it.key.first }

        val resultMap = HashMap(finalNotUpdatedContactMap)
        newOverRidenOldMap.forEach { entry ->
            val key = entry.key.first
            resultMap[key] = entry.value
        }

        oldOverRidenNewMap.forEach { entry ->
            val name = entry.key.first
            val shouldBeHave = shadowContactMap.containsKey(entry.key)
            val phoneContact = updateContactMap.containsKey(name)
            // For keys already in the shadow list, the address-book contact for that phone
            // replaces the merged value; with duplicate phones, the last one in the list is used.
            if (shouldBeHave && phoneContact) resultMap[name] = updateContactMap[name]!!
        }

        // Output order follows the HashMap, not the sorted address-book order.
        resultMap.values.forEach {
            updatedContact.add(it)
        }
        return updatedContact
    }

    /**
     * Uses the stored lists only when both exist and started is true; otherwise it loads the
     * baseline from the server.
     */
    private fun loadCurrentContacts() {
        if (sharedPreferencesManager.rxDifferentContacts != null && sharedPreferencesManager.rxContacts != null && started) {
            currentDifferentContacts = sharedPreferencesManager.rxDifferentContacts!!.toMutableList()
            currentContacts = sharedPreferencesManager.rxContacts!!.toMutableList()
            Timber.d( "Current different contacts - 1:  ${currentDifferentContacts.size}, current contacts ${currentContacts.size}")

            if (sessionController.sessionInterceptor.hasToken()) {
                initialContactRelay.accept(true)
            } else {
                // Disposing the earlier waiter stops repeated calls from emitting the baseline
                // twice.
                pendingJwtDisposable.dispose()
                // startWith lets an already active session pass at once, and take(1) ends the wait
                // after the first true.
                pendingJwtDisposable = sessionController.accessGrantedRelay
                    .startWith(sessionController.isSessionActive())
                    .filter { it }
                    .take(1)
                    .subscribe {
                        initialContactRelay.accept(true)
                    }

            }
            return
        } else {
            if (!getAllContactDisposable.isDisposed) {
                getAllContactDisposable.dispose()
            }

            Timber.d( "Contact API get all")
            getAllContactDisposable = sessionController.accessGrantedRelay
                .startWith(sessionController.isSessionActive())
                .filter { it }
                .take(1)
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMapSingle { contactApi.getAll() }
                .subscribeOn(Schedulers.io())
                .retry(2)
                .flatMapSingle {
                    // Only contacts with a non-blank temiId are saved, as a full sync; the map
                    // returns the original list so the next step converts all of it.
                    contactsRepository.saveRemoteContactsFromApi(
                        it.filter { registeredContact -> !registeredContact.temiId.isNullOrBlank() }, fullSync = true
                    )
                        .map { _ ->
                            it
                        }
                }
                .map {
                    Timber.d("Get registered contacts ${it.size}")
                    contactsRepository.convertRegisteredContactsToTemiContacts(it)
                }
                .subscribe({
                    Timber.d( "get initial contacts success - ${it.size}")
                    // Both rxContacts and the shadow list take the server list; currentContacts
                    // keeps its previous value.
                    sharedPreferencesManager.rxContacts = it
                    currentDifferentContacts = it
                    Timber.d( "Current different contacts - 2:  ${currentDifferentContacts.size}, current contacts ${currentContacts.size}")
                    initialContactRelay.accept(true)
                    started = true
                },
                    {
                        // Since started stays false and the relay never emits here, any waiting
                        // address-book sync does not proceed.
                        Timber.e( "get initial contacts failed - $it")
                    })
        }
    }

    /**
     * Reads every address-book contact on the io scheduler and sorts them with Contact's compareTo
     * into a single list.
     */
    private fun rxContacts(): Single<List<Contact>> {
        return RxContacts.fetch(context)
            .toSortedList { t1, t2 ->
                t1.compareTo(t2)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Duplicate (phone, name) pairs keep the last contact in the list.
     */
    private fun List<TemiContact>.toContactMap(): HashMap<Pair<String, String>, TemiContact> {
        val contactsMap = hashMapOf<Pair<String, String>, TemiContact>()
        for (contact in this) {
            contactsMap[(contact.phoneNumber to contact.displayName)] = contact
        }
        return contactsMap
    }

    /**
     * Duplicate phone numbers keep the last contact in the list.
     */
    private fun List<TemiContact>.toContactPhoneMap(): HashMap<String, TemiContact> {
        val contactsMap = hashMapOf<String, TemiContact>()
        for (contact in this) {
            contactsMap[contact.phoneNumber] = contact
        }
        return contactsMap
    }


    /**
     * The parameter shadows the property, hence the this. prefixes; only the shadow list is
     * persisted, while currentContacts stays in memory.
     */
    private fun updateCurrentShadowList(currentDifferentContacts: MutableList<TemiContact>) {
        this.currentDifferentContacts = currentDifferentContacts
        this.currentContacts = tempCurrentContacts
        sharedPreferencesManager.rxDifferentContacts = this.currentDifferentContacts
        Timber.d("current Contacts - ${this.currentDifferentContacts.size}")
    }

    /**
     * Only the sync pipeline is disposed; the content observer stays registered until
     * unregisterContactsObserver is called.
     */
    fun clean() {
        addressBookChangedDisposable.dispose()
        started = false
    }

    fun unregisterContactsObserver() {
        try {
            context.contentResolver.unregisterContentObserver(observer)
        } catch (e: Exception) {
            // Any exception from unregistering is logged rather than thrown.
            Timber.e(e)
        }
    }

    /**
     * Serialized per instance. handleAddressBook runs first, so with READ_CONTACTS a sync pipeline
     * already waits on the relay before any baseline is loaded.
     */
    @Synchronized
    fun updateContact() {
        Timber.i( "updateContact")
        handleAddressBook()
        if (started || !PermissionsUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            // Whether the manager is already started or lacks permission, no baseline is loaded;
            // only the contactsUpdated flag is set.
            sharedPreferencesManager.contactsUpdated = true
        } else {
            Timber.d( "ContactsUpdateManager start updating")
            loadCurrentContacts()
        }
    }

    fun getUpdateCompleteObservable(): Flowable<Boolean> {
        // LATEST keeps only the newest pending value for a slow subscriber.
        return updateComplete.toFlowable(BackpressureStrategy.LATEST)
    }
}
