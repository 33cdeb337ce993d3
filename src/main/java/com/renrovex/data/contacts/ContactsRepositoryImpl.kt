/*
 * Keeps a Room-backed store of ContactModel rows keyed by client id, and merges three sources into
 * them: registered contacts from a remote API, robot owners, and phone address-book entries, whose
 * key is the md5 of the number's digits. Reads wrap DAO calls with subscribeOn(Schedulers.io()).
 * The merge methods first load the current rows, then patch or build models, then pass the whole
 * batch to insertContacts, which serves for both new and changed rows. The robot-list updates and
 * removeContact subscribe themselves and only log the outcome, so callers get no completion signal
 * from them.
 */
package com.renrovex.data.contacts

import android.text.TextUtils
import androidx.room.EmptyResultSetException
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.contacts.model.RegisteredContact
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.owners.model.RobotOwner
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.temimessaging.utils.Utils
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import ir.mirrajabi.rxcontacts.Contact
import java.text.ParseException
import timber.log.Timber

class ContactsRepositoryImpl(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val contactsDao: ContactsDao,
    private val telephonyUtils: TelephonyUtils,
    private val recentCallsRepository: RecentCallsRepository):
    ContactsRepository {

    /**
     * No scheduler is applied here, so the insert runs wherever the caller subscribes.
     */
    override fun saveStranger(contact: ContactModel): Completable =
        contactsDao.insertContacts(listOf(contact))


    /**
     * A missing row surfaces from a Room Single as EmptyResultSetException. It is turned into a
     * bare ContactModel(md5Number), so callers always get a model for an unknown id. Any other
     * error still reaches the subscriber.
     */
    override fun getContactById(md5Number: String): Single<ContactModel> {
        return contactsDao.getContactById(md5Number)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext {
                if (it is EmptyResultSetException) {
                    Single.just(ContactModel(md5Number))
                } else {
                    Single.error(it)
                }
            }
    }

    /**
     * Runs in the background: it looks the row up and deletes it. If the row is absent, the lookup
     * error is only logged at debug level and nothing is deleted.
     */
    private fun removeContact(md5Number: String) {
        contactsDao.getContactById(md5Number)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { contactsDao.deleteContact(it) }
            .subscribe({
                Timber.i("Removing contact from DB - %s", md5Number)
            }, {
                Timber.d(it, "Failed to delete %s from DB", md5Number)
            })
    }

    override fun getContacts(): Single<List<ContactModel>> = contactsDao.getAllContacts().subscribeOn(Schedulers.io())

    override fun getKnownContactsObs(): Flowable<List<ContactModel>> = contactsDao.getKnownContacts()
            .subscribeOn(Schedulers.io())

    override fun getKnownContactsSingle(): Single<List<ContactModel>> = contactsDao.getKnownContactsSingle()
            .subscribeOn(Schedulers.io())

    override fun getLocalContacts(): Single<List<ContactModel>> = contactsDao.getLocalContacts().subscribeOn(Schedulers.io())

    override fun getContactByIdObs(md5Number: String): Flowable<ContactModel> {
        return contactsDao.getContactByIdObs(md5Number)
            .subscribeOn(Schedulers.io())
    }

    override fun getContactsByIds(contactsIds: List<String>): Single<List<ContactModel>> {
        return contactsDao.getContactsByIds(contactsIds).subscribeOn(Schedulers.io())
    }

    /**
     * A null or empty list returns an empty result without touching the DB, even when fullSync is
     * true, so no stored contact is demoted in that case. Otherwise each registered contact
     * becomes a known remote contact. The emitted list is exactly what was written.
     */
    override fun saveRemoteContactsFromApi(registeredContacts: List<RegisteredContact>?, fullSync: Boolean): Single<List<ContactModel>> {
        return if(registeredContacts.isNullOrEmpty()) {
            Single.just(emptyList())
        } else {
            contactsDao.getLocalContacts()
                .subscribeOn(Schedulers.io())
                .flatMap {localContactsList ->
                    val contactsList: MutableList<ContactModel> = mutableListOf<ContactModel>()
                    registeredContacts.forEach {
                        val remoteRegisteredContact = createRemoteRegisteredContact(
                            it.temiId,
                            it.name,
                            it.emails?.toList() ?: listOf<String>(),
                            it.pictureUrl
                        )

                        // Copies the stored address-book part onto the new model, because the
                        // insert writes the freshly built model and would otherwise lose it. If
                        // several stored rows match, the last one wins.
                        localContactsList.forEach { k ->
                            if (k.clientId == it.temiId) {
                                remoteRegisteredContact.localContact = k.localContact
                            }
                        }
                        contactsList.add(remoteRegisteredContact)
                    }
                    val id = registeredContacts.map {
                        it.temiId
                    }.toSet()

                    // With fullSync, known contacts missing from the API set are marked unknown
                    // and written back. Example: registered {A,B}, stored known {A,C} gives writes
                    // A and B as known and C as unknown. Without fullSync, C is left untouched.
                    if(fullSync) {
                        localContactsList.forEach {
                            if(it.isKnownContact && !id.contains(it.clientId)) {
                                it.isKnownContact = false
                                contactsList.add(it)
                            }
                        }
                    }
                    contactsDao.insertContacts(contactsList)
                        .doOnComplete { Timber.d("Saved contacts from remote to DB") }
                        .doOnError { Timber.d(it, "Failed to save contacts from remote to DB") }
                        .toSingleDefault(contactsList)
                }
        }
    }

    /**
     * Builds an unknown contact with an empty RemoteContact and nothing local. It is not saved
     * here.
     */
    override fun createRemoteContact(clientId: String): ContactModel {
        return ContactModel().apply {
            this.clientId = clientId
            this.remoteContact = ContactModel.RemoteContact()
            isKnownContact = false
        }
    }

    /**
     * Registered contacts are the only ones this class marks as known. The email list is copied
     * into a mutable list.
     */
    private fun createRemoteRegisteredContact(clientId: String, name: String, emails: List<String> ,picUrl: String?): ContactModel {
        return ContactModel().apply {
            this.clientId = clientId
            this.remoteContact = ContactModel.RemoteContact().apply {
                this.name = name
                this.emails = emails.toMutableList()
                this.picUrl = picUrl
            }
            isKnownContact = true
        }
    }

    /**
     * Robot owners start as unknown contacts with no emails. saveRobotOwners attaches the robot id
     * afterwards.
     */
    private fun createRobotOwnerContact(clientId: String, name: String, picUrl: String?): ContactModel {
        return ContactModel().apply {
            this.clientId = clientId
            this.remoteContact = ContactModel.RemoteContact().apply {
                this.name = name
                this.emails = mutableListOf()
                this.picUrl = picUrl
            }
            isKnownContact = false
        }
    }

    /**
     * The digits-only number is the same string whose md5 is the row key, so the local part stays
     * tied to its id.
     */
    private fun createLocalContact(contact: TemiContact, normalizedNumber: String): ContactModel.LocalContact {
        return ContactModel.LocalContact(contact.displayName, contact.emails.toMutableList(), contact.phoneNumber, mutableListOf(normalizedNumber))
    }

    /**
     * Emits one TemiContact per distinct formatted number, repeating the display name and emails.
     * Numbers that format to the same E.164 string collapse through the set. A contact with no
     * parseable number produces nothing.
     */
    override fun convertRxContactsToTemiContacts(contacts: List<Contact>): List<TemiContact> {
        val temiContacts = mutableListOf<TemiContact>()
        contacts.forEach {
            val numbers = it.phoneNumbers
            val phoneNumbersSet = getFormattedPhoneNumbersSet(numbers)
            for (phoneNumber in phoneNumbersSet) {
                temiContacts.add(TemiContact(it.displayName, phoneNumber, it.emails.toMutableList()))
            }
        }
        Timber.i("Contacts: temiContacts ${temiContacts.size}")
        return temiContacts
    }

    /**
     * A null list gives an empty result. Numbers pass through as given, without E.164 formatting.
     */
    override fun convertRegisteredContactsToTemiContacts(registeredContacts: List<RegisteredContact>?): List<TemiContact> {
        val temiContacts = mutableListOf<TemiContact>()
        registeredContacts?.forEach {
            temiContacts.add(TemiContact(it.name, it.phoneNumber, it.emails?.toMutableList() ?: mutableListOf()))
        }
        return temiContacts
    }

    /**
     * Empty input and numbers that throw ParseException both give null, so callers can simply drop
     * them. Other exceptions from toE164 propagate.
     */
    private fun getFormattedPhoneNumber(number: String): String? {
        return try {
            return if (TextUtils.isEmpty(number)) {
                null
            } else telephonyUtils.toE164(number)
        } catch (e: ParseException) {
            Timber.d("Phone number parsing exception $e")
            null
        }
    }

    private fun getFormattedPhoneNumbersSet(numbers: Set<String>): Set<String> {
        val phoneNumbers = mutableSetOf<String>()
        for (number in numbers) {
            val formatedNumber = getFormattedPhoneNumber(number)
            if (formatedNumber != null) phoneNumbers.add(formatedNumber)
        }
        return phoneNumbers
    }

    /**
     * Each stored contact matching the lookup ids is removed and gets a blank recent-call name.
     * Because a Single settles once, the first matched client id is what subscribers receive. If
     * nothing matches, the lookup ids are emitted on completion. removeContact runs on its own, so
     * the delete may still be pending when the Single succeeds.
     */
    override fun handleAddressBookDeleted(lookupIds: List<String>): Single<List<String>> {
        return Single.create { emitter ->
            contactsDao.getContactsByLookup(lookupIds)
                .subscribeOn(Schedulers.io())
                .flattenAsObservable { it }
                .subscribe({
                    removeContact(it.clientId)
                    recentCallsRepository.updateRecentCallName(it.clientId,"")
                    emitter.onSuccess(listOf(it.clientId))
                }, {
                    Timber.e(it)
                    emitter.tryOnError(it)
                }, {
                    emitter.onSuccess(lookupIds.toList())
                    Timber.d("Finished deleting contacts")
                })
        }
    }

    /**
     * Matches each address-book entry to a stored row by the md5 of its digits-only number. The
     * stored input list is returned unchanged after the batch insert completes.
     */
    override fun saveContactsFromAddressBook(contacts: List<TemiContact>): Single<List<TemiContact>> {
        return contactsDao.getAllContacts()
            .subscribeOn(Schedulers.io())
            .map {
                val contactModels = mutableListOf<ContactModel>()

                val contactsMap = it.associateBy { it.clientId }

                contacts.forEach {
                    // Strips every non-digit, including the leading plus of E.164 numbers.
                    // Example: "+1 555-010-0000" becomes "15550100000", which is then hashed.
                    val normalizedNumberOrdinary = it.phoneNumber.trim().replace(REPLACE_NON_DIGIT_REGEX.toRegex(), "")
                    val md5Number = Utils.md5Converter(normalizedNumberOrdinary)
                    val contactFromMap = contactsMap[md5Number]

                    // A stored row with no remote part is replaced by a fresh model holding only
                    // the new local part. A row with a remote part keeps its remote data and robot
                    // list, and only its local part is swapped.
                    if (contactFromMap != null) {
                        val localContact = createLocalContact(it, normalizedNumberOrdinary)
                        if (contactFromMap.remoteContact == null) {
                            contactModels.add(ContactModel(md5Number, localContact))
                        } else {
                            contactFromMap.localContact = localContact
                            contactModels.add(contactFromMap)
                        }
                    } else {
                        val localContact = createLocalContact(it, normalizedNumberOrdinary)
                        contactModels.add(ContactModel(md5Number, localContact))
                    }
                }
                contactModels
            }
            .doOnSuccess { }
            .flatMapCompletable {
                contactsDao.insertContacts(it)
            }.toSingleDefault(contacts)
    }

    /**
     * Mutates the caller's models in place before the background write. The method returns before
     * the write finishes, and a failure is only logged.
     */
    override fun addRobotToContacts(robot: String, contactModels: List<ContactModel>) {
        contactModels.forEach {
            it.addRobotToList(robot)
        }

        contactsDao.insertContacts(contactModels)
            .subscribeOn(Schedulers.io())
            .subscribe({
                Timber.i("Updated robot %s for relevant contacts", robot)
            }, {
                Timber.d(it, "Couldn't update robot %s for contacts", robot)
            })
    }

    override fun addRobotsToContacts(robotIds: List<String>, contactModels: List<ContactModel>) {
        // An empty id list skips both the mutation and a pointless write.
        if (robotIds.isEmpty()) return

        contactModels.forEach {
            it.addRobotsToList(robotIds)
        }

        contactsDao.insertContacts(contactModels)
            .subscribeOn(Schedulers.io())
            .subscribe({
                Timber.i("Updated robots %d for relevant contacts", robotIds.size)
            }, {
                Timber.d(it, "Couldn't update robots for contacts")
            })
    }

    /**
     * Same flow as adding a robot: the caller's models change immediately and the DB write follows
     * asynchronously.
     */
    override fun removeRobotFromContacts(robotId: String, contactModels: List<ContactModel>) {
        contactModels.forEach {
            it.removeRobotFromList(robotId)
        }

        contactsDao.insertContacts(contactModels)
            .subscribeOn(Schedulers.io())
            .subscribe({
                Timber.d("Removed robotId %s for relevant contacts", robotId)
            }, {
                Timber.d(it, "Couldn't remove robotId %s for contatcs", robotId)
            })
    }

    override fun removeRobotsFromContacts(robotIds: List<String>, contactModels: List<ContactModel>) {
        // Nothing to remove, so no write is issued.
        if (robotIds.isEmpty()) return

        contactModels.forEach {
            it.removeRobotsFromList(robotIds)
        }

        contactsDao.insertContacts(contactModels)
            .subscribeOn(Schedulers.io())
            .subscribe({
                Timber.d("Removed %d robots  for relevant contacts", robotIds.size)
            }, {
                Timber.d(it, "Couldn't remove robots for contatcs")
            })
    }

    override fun getRobotOwners(robotId: String): Single<List<ContactModel>> {
        return contactsDao.getRobotOwners(robotId)
            .subscribeOn(Schedulers.io())
    }

    override fun getRobotOwnersObs(robotId: String): Flowable<List<ContactModel>> {
        return contactsDao.getRobotOwnersObs(robotId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Upserts the owners of one robot and tags each with robotId. Owners no longer in robotOwners
     * are not untagged here.
     */
    override fun saveRobotOwners(robotOwners: List<RobotOwner>, robotId: String): Single<List<ContactModel>> {
        Timber.d("Save owners size ${robotOwners.size} for robot $robotId")
        return contactsDao.getAllContacts()
            .subscribeOn(Schedulers.io())
            .flatMap<List<ContactModel>> { localContacts ->
                val contactList = mutableListOf<ContactModel>()
                // The robot's own client is not stored as an owner contact
                val owners = robotOwners.filter {
                    // Compared against the client id stored in preferences at the moment the
                    // Single is assembled.
                    it.id != sharedPreferencesManager.clientId
                }
                owners.forEach {
                    // Builds the id list of stored contacts again for every owner, so the cost
                    // grows with owners times stored contacts.
                    if (it.id in localContacts.map { k -> k.clientId }) {
                        localContacts.forEach { k ->
                            if (k.clientId == it.id) {
                                // A blank profile image keeps the picture already stored. Example:
                                // stored picUrl "a" with a blank owner image stays "a", while a
                                // non-blank owner image replaces it.
                                val picUrl = if (it.profileImage.isNullOrBlank()) {
                                    k.picUrl
                                } else {
                                    it.profileImage
                                }
                                // RemoteContact is rebuilt from scratch, so every field except
                                // name and picUrl takes its constructor default.
                                k.remoteContact = ContactModel.RemoteContact(name = it.username, picUrl = picUrl)
                                k.addRobotToList(robotId)
                                contactList.add(k)
                            }
                        }
                    } else {
                        val contactModel = createRobotOwnerContact(it.id, it.username, it.profileImage)
                        contactModel.addRobotToList(robotId)
                        contactList.add(contactModel)
                    }
                }
                // The list emitted downstream is the same list that was written.
                contactsDao.insertContacts(contactList).toSingleDefault(contactList)
            }
            .doOnSuccess { Timber.d("Saved contacts from remote to DB") }
            .doOnError { Timber.d(it, "Failed to save contacts from remote to DB") }
    }

    companion object {
        /**
         * Character class matching any single non-digit. It is used with replace to keep only
         * digits.
         */
        private const val REPLACE_NON_DIGIT_REGEX = "[^\\d]"
    }
}
