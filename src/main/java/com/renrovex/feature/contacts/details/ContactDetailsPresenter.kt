/*
 * Presenter for a contact details screen that builds one list of recycler items and pushes it to
 * the attached view: a contact info header, one row per robot and an extra info footer with the
 * formatted phone number. onNumberSelected or saveContact first sets contactModel (and, for an
 * unknown caller, recentCall), which resolveClientId reads to find whose data to observe. It then
 * merges organization membership, the contact's robots and robot activity status with
 * combineLatest, so any change rebuilds the whole list. The robot stream joins a remote owner API
 * result with local database rows. The first time the remote call succeeds, it also syncs the
 * contact's robot IDs and saves the robots. Every subscription goes into compositeDisposable,
 * which detachView clears.
 */
package com.renrovex.feature.contacts.details

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.app.mediator.Mediator
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.Member
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.organization.model.Robot as OrgRobot
import com.renrovex.data.owners.OwnersApi
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.request.GetClientRobotsRequest
import com.renrovex.temimessaging.Robot
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ContactDetailsPresenter(
    private val contactsRepository: ContactsRepository,
    private val recentCallsRepository: RecentCallsRepository,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val mediator: Mediator,
    private val telephonyUtils: TelephonyUtils,
    private val organizationRepository: OrganizationRepository,
    private val ownersApi: OwnersApi,
    private val robotsRepository: RobotsRepository,
    private val gson: Gson,
    private val robotStatusManager: RobotStatusManager
) : MvpBasePresenter<ContactDetailsContract.View>(), ContactDetailsContract.Presenter {

    /**
     * Written inside the combineLatest callback, which may run on different threads. Once set to
     * true, the sync block in getContactRobotsObservable is skipped for the rest of this
     * presenter's life.
     */
    @Volatile
    private var syncing = false

    /**
     * Holds the load, save and robot persistence subscriptions so that detachView can stop them
     * all at once.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set by onNumberSelected or saveContact and read with !! by loadContactFromContactId2 and
     * getContactRobotsObservable, so it must be assigned before either runs.
     */
    private var contactModel: ContactModel? = null
    /**
     * Rewritten on every combined emission with the org member whose client ID matches the
     * contact; it is null when the contact is not in the organization.
     */
    private var member: Member? = null
    /**
     * Assigned only in saveContact for an unknown contact; resolveClientId falls back to its
     * md5PhoneNumber only while contactModel is null.
     */
    private var recentCall: AggregatedRecentCallModel? = null

    /**
     * Chooses where the contact comes from: the current user's own profile in preferences, or the
     * repository for anyone else. Both paths set contactModel before calling
     * loadContactFromContactId2.
     */
    override fun onNumberSelected(md5Phone: String) {
        Timber.d("getContactDetails(md5Phone: $md5Phone)")
        // Matches when the selected hash is the signed-in user's own client ID, so the details are
        // built from stored profile values instead of a repository lookup.
        if (sharedPreferencesManager.getClientId() == md5Phone) {
            val fakeModel = ContactModel()
            // The stored phone and name must be present; a null here throws before anything loads.
            fakeModel.phoneNumbers = listOf(sharedPreferencesManager.getUserPhone()!!)
            fakeModel.setLocalName(sharedPreferencesManager.getUserName()!!)
            fakeModel.picUrl = sharedPreferencesManager.getUserPicUrl()
            fakeModel.clientId = sharedPreferencesManager.getClientId()
            contactModel = fakeModel
            loadContactFromContactId2()
        } else {
            // doOnSuccess stores the model before the subscribe callback runs, so
            // loadContactFromContactId2 sees it. Errors are only logged, so the view then receives
            // no items.
            contactsRepository.getContactById(md5Phone)
                .doOnSuccess { contactModel = it }
                .subscribe({
                    loadContactFromContactId2()
                },
                    { Timber.d(it, "Error during loading contact details") })
                .addTo(compositeDisposable)
        }
    }

    /**
     * A known contact is used as is. Otherwise the aggregated recent call supplies a name, and a
     * new ContactModel keyed by md5Phone is saved as a stranger before the list is built.
     */
    override fun saveContact(
        md5Phone: String,
        aggregatedCallsId: String,
        callTime: Long,
        isIncoming: Boolean
    ) {
        val contactById = contactsRepository.getContactById(md5Phone)
        contactById
            .flatMap { contact ->
                if (contact.isKnownContact) {
                    contactModel = contact

                    Single.just(contact)
                } else {
                    recentCallsRepository.getAggregatedRecentCallsById(aggregatedCallsId)
                        .doOnSuccess { recentCall = it }
                        .map {
                            ContactModel(
                                md5Phone,
                                localContact = ContactModel.LocalContact(it.name),
                                remoteContact = ContactModel.RemoteContact()
                            )
                        }
                        .doOnSuccess { contactModel = it }
                        .flatMap { contactsRepository.saveStranger(it).toSingleDefault(it) }
                }
            }
            .toFlowable()
            // At this point the contact is saved in the contact book if it is not yet known
            .flatMap { contact ->
                val memberObs =
                    observeOrgMember(resolveClientId()!!)
                        .startWith(OrgFull.empty(""))
                // The org and status streams get startWith placeholders so that combineLatest can
                // emit before they produce real values.
                val contactRobotsObservable = getContactRobotsObservable()
                val statusItemObs: Flowable<Pair<String, ActivityStatus>> =
                    robotStatusManager.getActivityStatusObservable()
                        .toFlowable(BackpressureStrategy.LATEST)
                        .startWith(Pair("", ActivityStatus()))
                // The status value is ignored; its emissions only force a rebuild, and each
                // robot's status is read directly from robotStatusManager.
                Flowable.combineLatest(
                    memberObs,
                    contactRobotsObservable,
                    statusItemObs
                ) { orgFull, robotItems, _ ->
                    val contactMember = orgFull.members.find { it.clientId == resolveClientId() }
                    this.member = contactMember
                    val items = mutableListOf<RecyclerViewItem>()
                    val contactInfoItem = ContactInfoItem(
                        contact,
                        member = contactMember
                    )
                    val clientId = sharedPreferencesManager.getClientId()
                    val myUserMember = orgFull.members.find { it.clientId == clientId }
                    items.add(contactInfoItem)
                    // Keeps only robots that are also in the organization and copies each one's
                    // project ID. Example: contact robots A and B with org robots B and C give a
                    // single row for B. The filter guarantees that first finds a match.
                    val tmpRobots = robotItems
                        .filter { item -> orgFull.robots.map { it.id }.contains(item.robot.id) }
                        .map { item ->
                            val id = item.robot.id
                            val projectId = orgFull.robots.first { it.id == id }.projectId
                            item.robot = item.robot.copy(projectId = projectId)
                            item.activityStatus = robotStatusManager.getActivityStatus(item.robot.id)
                            // A row is selected only when the current user's own member entry has
                            // meeting permission for that robot's project; without such a member
                            // it is false.
                            item.selected =
                                myUserMember?.hasMeetingPermissionForProjectId(projectId) ?: false
                            item
                        }
                    items.addAll(tmpRobots)
                    val extraInfoItem = ContactExtraInfoItem(
                        contact,
                        formattedPhoneNumber = contact.phoneNumbers.firstOrNull()
                            ?.let { if (it.isNotBlank()) telephonyUtils.formatNationalNumber(it) else "" }
                            ?: ""
                    )
                    items.add(extraInfoItem)
                    items
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ifViewAttached { view -> view.showItems(it) }
            }, { Timber.d(it, "Error during loading recent calls") })
            .addTo(compositeDisposable)
    }

    /**
     * Returns the model's clientId whenever a model exists, even a null one; the recent call's
     * hash is used only when no model is set.
     */
    private fun resolveClientId(): String? {
        val model = contactModel
        return if (model != null) model.clientId else recentCall?.md5PhoneNumber
    }

    /**
     * Clearing before super stops pending emissions from reaching the view. Because clear is used
     * rather than dispose, the composite can accept new subscriptions after a later attach.
     */
    override fun detachView() {
        compositeDisposable.clear()
        super.detachView()
    }

    /**
     * The remote result is paired with a flag: true after success, and false for an empty object
     * on error or as the initial value. The startWith lets local robots show before the network
     * answers.
     */
    private fun getContactRobotsObservable(): Flowable<List<RobotItem>> {
        val remoteRobots = ownersApi.getClientRobots(
            GetClientRobotsRequest(resolveClientId()!!)
        )
            .subscribeOn(Schedulers.io())
            .map { it.result }
            .doOnSuccess { Timber.i("Got contact robots from remote ${it.size()}") }
            .map { Pair(it, true) }
            .onErrorReturn { Pair(JsonObject(), false) }
            .toFlowable()
            .startWith(Pair(JsonObject(), false))


        // Watches the contact row; switchMap replaces the robot query whenever the contact's robot
        // list changes, so results for an old list are dropped.
        val localRobots = (if (contactModel!!.isKnownContact) {
            Timber.d("Single, known contact.")
            contactsRepository.getContactByIdObs(resolveClientId()!!)
        } else {
            Timber.d("Observe, unknown contact.")
            contactsRepository.getContactByIdObs(resolveClientId()!!)
        })
            .doOnNext { Timber.i("Got contact info updates") }
            .switchMap { contactModel ->
                robotsRepository.getRobotsByIds(contactModel.robotsList.toList())
                    .map {
                        // Mutates each loaded model, blanking admin ID, owner ID and locations,
                        // before the list reaches distinctUntilChanged.
                        it.forEach { robot -> resetRobotOwner(robot) }
                        it
                    }
                    .distinctUntilChanged()
                    .doOnNext { Timber.d("Got robot list ${it.size}") }
            }
            .subscribeOn(Schedulers.io())
            .distinctUntilChanged()
            .doOnNext { Timber.i("Got contact robots from local ${it.size}") }

        // Until the remote call succeeds, the local list passes through unchanged. After that it
        // is filtered to the remote IDs. Example: local r1, r2 with remote keys r2, r3 gives
        // output r2, and on the first sync r1 is removed from the contact and r3 added. r3 appears
        // only once the local stream emits it.
        return Flowable.combineLatest(remoteRobots, localRobots, { (robots, updateDone), local ->
            var localRobotsList = local
            if (updateDone) {
                val remoteRobotIds = robots.keySet()
                val fullRobotList = local.map { it.id }
                if (!syncing) {
                    syncing = true

                    // Copies the local IDs before removing, so the list used for filtering below
                    // is left unchanged.
                    val robotIdsToDelete =
                        fullRobotList.toMutableList().apply { removeAll(remoteRobotIds) }
                    val robotIdsToAdd = remoteRobotIds.minus(fullRobotList)
                    if (robotIdsToDelete.isNotEmpty()) {
                        Timber.d("Remove ${robotIdsToDelete.size} robots from ${contactModel?.name}")
                        contactsRepository.removeRobotsFromContacts(
                            robotIdsToDelete,
                            listOf(contactModel!!)
                        )
                    }
                    if (robotIdsToAdd.isNotEmpty()) {
                        Timber.d("Add ${robotIdsToAdd.size} robots to ${contactModel?.name}")
                        contactsRepository.addRobotsToContacts(
                            robotIdsToAdd.toList(),
                            listOf(contactModel!!)
                        )
                    }

                    // Each remote value holding a non-blank string is parsed as JSON into a
                    // messaging Robot; blank values are skipped.
                    val robotSet = mutableSetOf<Robot>()
                    robots.keySet().forEach {
                        if (robots.get(it).asString.isNotBlank()) {
                            val robot = gson.fromJson(
                                robots.get(it).asString,
                                Robot::class.java
                            )
                            robotSet.add(robot)
                        }
                    }
                    saveRobotsToDb(robotSet)
                }
                localRobotsList = local.filter { remoteRobotIds.contains(it.id) }
            }
            Timber.d("Return robot list ${localRobotsList.size}")
            localRobotsList
        })
            .distinctUntilChanged()
            .map {
                // Wraps each local model in a RobotItem holding its id, name, an empty string and
                // its serial number; project ID, status and selection are filled in later by the
                // callers.
                it.map { robot ->
                    RobotItem(
                        OrgRobot(robot.id, robot.name, "", robot.serialNumber)
                    )
                }
            }
    }

    /**
     * Mutates the model in place, so callers holding the same instance see the cleared fields.
     */
    private fun resetRobotOwner(robot: RobotModel) {
        robot.adminId = ""
        robot.locationModels = emptyList()
        robot.ownerId = ""
    }

    /**
     * Saves the up to date robot list to the local database.
     */
    @SuppressLint("CheckResult")
    private fun saveRobotsToDb(robotSet: MutableSet<Robot>) {
        // Added to the composite, so detaching the view cancels a save that is still pending.
        robotsRepository.insertOrUpdateRobots(robotSet)
            .subscribeOn(Schedulers.io())
            .subscribe({ logRobotsSaved() },
                { Timber.d(it, "Failed to save contact robots") })
            .addTo(compositeDisposable)
    }

    private fun logRobotsSaved() {
        Timber.i("Contact robots saved")
    }

    /**
     * Combines a one-shot contact stream with the org, robot and status streams, each observed on
     * the main thread, and rebuilds the list on every emission after all four have emitted at
     * least once.
     */
    private fun loadContactFromContactId2() {
        Timber.d("loadContactFromContactId()")

        val contactObs = Flowable.just(contactModel!!).observeOn(AndroidSchedulers.mainThread())


        val memberObs =
            observeOrgMember(resolveClientId()!!)
                .doOnNext { Timber.d("Org update") }
                .startWith(OrgFull.empty(""))
                .observeOn(AndroidSchedulers.mainThread())
        val contactRobotsObservable =
            getContactRobotsObservable().doOnNext { Timber.d("Contacts robot update") }
                .observeOn(AndroidSchedulers.mainThread())
        val statusItemObs: Flowable<Pair<String, ActivityStatus>> =
            robotStatusManager.getActivityStatusObservable()
                .toFlowable(BackpressureStrategy.LATEST)
                .startWith(Pair("", ActivityStatus()))
                .observeOn(AndroidSchedulers.mainThread())
        Flowable.combineLatest(
            contactObs,
            memberObs,
            contactRobotsObservable,
            statusItemObs
        ) { contact, orgFull, robotItems, _ ->
            Timber.d("loadContactFromContactId, contact $contact, orgFull $orgFull")

            val contactMember = orgFull.members.find { it.clientId == resolveClientId() }
            this.member = contactMember
            val items = mutableListOf<RecyclerViewItem>()
            val contactInfoItem = ContactInfoItem(
                contact,
                member = contactMember
            )
            items.add(contactInfoItem)
            val clientId = sharedPreferencesManager.getClientId()
            val myUserMember = orgFull.members.find { it.clientId == clientId }
            // While the view reports refreshing, rows come from the contact's robot stream
            // filtered to org robots. Otherwise every org robot is listed, whatever the contact's
            // robots are.
            if (view?.isRefreshing == true) {
                // Sorting by trimmed name puts robots with a null name first.
                val sortedList =
                    robotItems.sortedBy { it.robot.name?.trim() }
                        .filter { item -> orgFull.robots.map { it.id }.contains(item.robot.id) }
                        .map { item ->
                            val id = item.robot.id
                            val projectId = orgFull.robots.first { it.id == id }.projectId
                            item.robot = item.robot.copy(projectId = projectId)
                            item.selected = myUserMember
                                ?.hasMeetingPermissionForProjectId(projectId) ?: false
                            item.activityStatus = robotStatusManager.getActivityStatus(item.robot.id)
                            item
                        }
                items.addAll(sortedList)
            } else {
                items.addAll(orgFull.robots.map {
                    // Looks up the same robot by its id to take its project ID before building the
                    // row.
                    val projectId = orgFull.robots.first { robot -> robot.id == it.id }.projectId
                    RobotItem(
                        it.copy(projectId = projectId), robotStatusManager.getActivityStatus(it.id),
                        myUserMember
                            ?.hasMeetingPermissionForProjectId(projectId) ?: false
                    )
                }.sortedBy { it.robot.name?.trim() })
            }
            val extraInfoItem = ContactExtraInfoItem(
                contact,
                formattedPhoneNumber = contact.phoneNumbers.firstOrNull()
                    ?.let { if (it.isNotBlank()) telephonyUtils.formatNationalNumber(it) else "" }
                    ?: ""
            )
            items.add(extraInfoItem)
            items
        }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ifViewAttached { view ->
                    Timber.d("showContactInfoList $it")
                    view.showItems(it)
                }
            }, {
                Timber.d(it, "Error during loading contact details")
            })
            .addTo(compositeDisposable)
    }

    /**
     * Returns the region of the currently selected organization straight from the repository.
     */
    override fun getOrgRegion(): String {
        return organizationRepository.selectedOrgRegion
    }

    /**
     * Reports whether the mediator's MQTT handler is currently connected.
     */
    override fun isCallable(): Boolean {
        return mediator.mqttHandler.isConnected()
    }

    /**
     * Both load paths subscribe through here, passing the resolved client ID.
     */
    private fun observeOrgMember(clientId: String): Flowable<OrgFull> {
        return organizationRepository.observeMember(clientId)
    }
}
