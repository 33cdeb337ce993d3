/*
 * Drives a screen listing the robots of the selected organization with their live status,
 * permissions and subscription tier, and handles a few user actions on them. Attaching a view
 * starts several streams. One merges stored robots, the organization, subscriptions, feature
 * support and live status updates into a sorted list of RobotStatus. Another tracks the
 * organization list. A third waits for an active session, then fetches retained MQTT topics for
 * the organization's robots through a REST delegate and feeds the parsed results back. Detaching
 * clears every subscription, so results reach a view only while it is attached, and the remaining
 * methods handle pairing info for calls, refreshing, leaving a robot and switching organization.
 */
package com.renrovex.feature.temistatus

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.launcherconnection.model.event.BatteryInfo
import com.renrovex.data.launcherconnection.model.event.CallPeer
import com.renrovex.data.launcherconnection.model.event.NavigationInfo
import com.renrovex.data.launcherconnection.model.event.TelepresenceAvailability
import com.renrovex.data.manager.ActivityStreamManager
import com.renrovex.data.manager.FeatureCompatibilityManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.mqtt.model.MqttMessage
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.organization.model.Role
import com.renrovex.data.organization.model.Subscriptions
import com.renrovex.data.owners.OwnersApi
import com.renrovex.data.owners.model.AddRemoveOwnersRequest
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.info.FeatureCompatibility
import com.renrovex.data.robots.model.info.MemberPermission
import com.renrovex.data.robots.model.present.RobotStatus
import com.renrovex.data.robots.model.present.SubscriptionStatus
import com.renrovex.feature.tutorialsplash.TutorialSplash
import com.renrovex.network.SessionController
import com.renrovex.network.SessionInterceptor
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function9
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Implements the contract's presenter on Mosby's base presenter; every view call here goes through
 * ifViewAttached, so results arriving after detach are dropped.
 */
class TemiStatusPresenter(
    internal val robotsRepository: RobotsRepository,
    private val mqttHandler: MqttHandler,
    internal val robotStatusManager: RobotStatusManager,
    private val contactsRepository: ContactsRepository,
    private val sessionInterceptor: SessionInterceptor,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val organizationRepository: OrganizationRepository,
    private val activityStreamManager: ActivityStreamManager,
    private val ownersApi: OwnersApi,
    private val tutorialSplash: TutorialSplash,
    private val featureCompatibilityManager: FeatureCompatibilityManager,
    private val mqttDelegateApi: MqttDelegateApi,
    internal val gson: Gson,
    private val sessionController: SessionController,
    private val rxSharedPreferences: RxSharedPreferences,
) : MvpBasePresenter<TemiStatusContract.View>(),
    TemiStatusContract.Presenter {

    /**
     * Holds every subscription made here; detachView clears it rather than disposing it, so the
     * same container accepts new subscriptions on the next attach.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set on the first robot list delivered to a view and never reset, so the tutorial splash is
     * checked at most once per presenter, even across reattaching.
     */
    private var splashChecked = false
    /**
     * Starts as false, so it emits at once and never holds back the combine. The combiner ignores
     * its value: any emission only forces the robot list to be recombined with fresh values read
     * from robotStatusManager.
     */
    internal val robotRelay = BehaviorRelay.createDefault(false)
    /**
     * Organization ids whose retained topics were already handled. It is synchronized because it
     * is read inside the sync stream, which is subscribed on the io scheduler, and written on the
     * main thread.
     */
    private val syncedOrgIds: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    private fun subscribeToRobotUpdate() {
        Timber.d("subscribeToRobotUpdate")
        // Each live status source is seeded with startWith, so combineLatest can emit before that
        // source has produced a real value. The subscriptions flowable has no seed, so nothing is
        // shown until it emits once. The combiner discards the four status pairs: they only
        // trigger recombination, because combineRobotStatuses reads current values from
        // robotStatusManager itself. The distinctUntilChanged after the combine drops a rebuilt
        // list equal to the previous one.
        Flowable.combineLatest(
            robotsRepository.getRobotsForCurrentUserObs()
                .startWith(mutableListOf<RobotModel>())
                .distinctUntilChanged()
                .doOnNext {
                    Timber.d("getRobotsForCurrentUserObs: $it")
                    it.onEach {
                        Timber.d("state ${it.name} ${it.status}")
                    }
                },
            robotStatusManager.getBatteryInfoObservable()
                .startWith("" to BatteryInfo())
                .toFlowable(BackpressureStrategy.LATEST).doOnNext {
                    Timber.d("batteryInfoObservable: $it")
                },
            robotStatusManager.getNavigationInfoObservable()
                .startWith("" to NavigationInfo())
                .toFlowable(BackpressureStrategy.LATEST).doOnNext {
                    Timber.d("navigationInfoObservable: $it")
                },
            robotStatusManager.getActivityStatusObservable()
                .startWith("" to ActivityStatus())
                .toFlowable(BackpressureStrategy.LATEST).doOnNext {
                    Timber.d("activityStatusObservable: $it")
                },
            robotStatusManager.getTelepresenceAvailabilityObservable()
                .startWith("" to TelepresenceAvailability())
                .toFlowable(BackpressureStrategy.LATEST).doOnNext {
                    Timber.d("telepresenceAvailabilityObservable: $it")
                },
            organizationRepository.observeSelectedOrganizationRobots()
                .startWith(OrgFull.empty(""))
                .doOnNext {
                    Timber.d("observeSelectedOrganizationRobots: $it")
                },
            organizationRepository.subscriptionsStatusFlowable
                .distinctUntilChanged()
                .doOnNext {
                    Timber.d("subscriptionsStatusMapFlowable: $it")
                },
            featureCompatibilityManager.observeFeatureCompatibility()
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    Timber.d("observeFeatureCompatibility: $it")
                }
                .map { it.toList() }
                .startWith(emptyList<FeatureCompatibility>())
                .distinctUntilChanged()
                .doOnNext {
                    Timber.d("getFeatureCompatibility: ${it.size}")
                },
            robotRelay.toFlowable(BackpressureStrategy.LATEST),
            Function9 {
                    dbRobots: List<RobotModel>,
                    _: Pair<String, BatteryInfo>,
                    _: Pair<String, NavigationInfo>,
                    _: Pair<String, ActivityStatus>,
                    _: Pair<String, TelepresenceAvailability>,
                    orgFull: OrgFull,
                    subscriptionsMap: HashMap<String, Subscriptions?>,
                    features: List<FeatureCompatibility>,
                    _: Boolean,
                ->
                combineRobotStatuses(
                    dbRobots = dbRobots,
                    orgFull = orgFull,
                    subscriptionsMap = subscriptionsMap,
                    featureCompatibility = features,
                )
            },
        )
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                Timber.d("combineLatest statuses $it")
            }
            .subscribe { robotStatuses ->
                ifViewAttached {
                    it.showRobotStatuses(robotStatuses)
                    // Only the first list delivered to an attached view triggers the splash check;
                    // later lists skip it.
                    if (!splashChecked) {
                        splashChecked = true
                        checkSplash()
                    }
                }
            }.addTo(disposables)
    }

    /**
     * Rows are sorted by comparing status strings lexically, so a robot with status "busy" comes
     * before one with "offline". Name comes next and id last, which keeps robots with equal names
     * in a fixed order.
     */
    private fun combineRobotStatuses(
        dbRobots: List<RobotModel>,
        orgFull: OrgFull,
        subscriptionsMap: HashMap<String, Subscriptions?>,
        featureCompatibility: List<FeatureCompatibility>,
    ): List<RobotStatus> {
        // The org's robot list decides which robots appear; dbRobots only enriches them. Name
        // falls back from the db name, when that is blank (a bare row stored for its features), to
        // the org name, then the serial number. A robot whose resulting name is blank is dropped.
        // Status falls back to the live activity status, then "offline".
        return orgFull.robots.map {
            val robotModel =
                dbRobots.find { db -> db.id == it.id }
            // Serial number prefers a non-blank org value over the db value, the reverse of the
            // name order. ownerId and locationModels come only from the db row and are null when
            // there is none.
            RobotModel(
                id = it.id,
                name = robotModel?.name?.ifBlank { null } ?: it.name ?: it.serialNumber ?: "",
                projectId = it.projectId,
                ownerId = robotModel?.ownerId,
                status = robotModel?.status
                    ?: robotStatusManager.getActivityStatus(it.id)?.status
                    ?: "offline",
                serialNumber = it.serialNumber.takeIf { sn -> !sn.isNullOrBlank() }
                    ?: robotModel?.serialNumber ?: "",
                adminId = orgFull.getRootId(),
                locationModels = robotModel?.locationModels,
                tabletVersion = it.getTabletVersion(),
            )
        }.filter { robotModel ->
            robotModel.name.isNotBlank()
        }.map { model ->
            val robot = orgFull.robots.first { it.id == model.id }
            val projectId =
                model.projectId?.takeIf { it.isNotBlank() } ?: robot.projectId
                ?.takeIf { it.isNotBlank() }
            // The list order is fixed as customize-or-manage, manage, meeting, root-or-admin, and
            // the indexed reads below rely on it. Without a project, every flag is false.
            val permissions = if (projectId.isNullOrBlank()) {
                listOf(false, false, false, false)
            } else {
                // All four flags are read from the first member entry of the organization only.
                val first = orgFull.members.first()
                val isManagementPermission =
                    first.hasPermissionsForProjectId(MemberPermission.MANAGEMENT, projectId)
                val editPermission =
                    (
                        first.hasPermissionsForProjectId(MemberPermission.CUSTOMIZE, projectId) ||
                            isManagementPermission
                        )
                val hasMeetingPermissionForProjectId =
                    first.hasMeetingPermissionForProjectId(projectId)
                // Both the ROOT and the ADMIN role count as admin here.
                val isRoot =
                    first.role == Role.ROOT || first.role == Role.ADMIN
                listOf(
                    editPermission,
                    isManagementPermission,
                    hasMeetingPermissionForProjectId,
                    isRoot,
                )
            }
            // Permissions
            val customizePermission = permissions[0]
            val managementPermission = permissions[1]
            val eventPermission = permissions[2]
            val rootPermission = permissions[3]

            // Subscription status, defaults to unknown
            val subscriptionStatus = when (model.tabletVersion) {
                // Tablet version 2 maps to V2 without looking at any subscription record.
                2 -> SubscriptionStatus.V2
                else ->
                    when (
                        val subscription = subscriptionsMap[model.id] ?: robot.subscriptions
                    ) {
                        // For other versions, the subscriptions map entry for this robot wins over
                        // the org robot's own record. With neither, the status is UNKNOWN;
                        // otherwise it is PRO when paid and BASIC when not.
                        null -> SubscriptionStatus.UNKNOWN
                        else ->
                            if (subscription.isPaid()) {
                                SubscriptionStatus.PRO
                            } else {
                                SubscriptionStatus.BASIC
                            }
                    }
            }
            // Status
            RobotStatus(
                robotModel = model,
                batteryInfo = robotStatusManager.getBattery(model.id),
                navigationInfo = robotStatusManager.getNavigation(model.id),
                activityStatus = robotStatusManager.getActivityStatus(model.id),
                telepresenceAvailability = robotStatusManager.getTelepresenceAvailability(
                    model.id,
                ),
                hasSettingsPermission = customizePermission,
                hasAddMemberPermission = managementPermission,
                hasMeetingPermission = eventPermission,
                iamAdmin = rootPermission,
                subscriptionStatus = subscriptionStatus,
                feature = featureCompatibility.firstOrNull { featureCompatibility ->
                    featureCompatibility.robotId == model.id
                },
                orgRegion = orgFull.region,
                customizeIcon = robot.customizeIcon,
            )
        }.sortedWith(
            compareBy<RobotStatus> { it.robotModel.status }
                .thenBy { it.robotModel.name }
                .thenBy { it.robotModel.id },
        )
    }

    /**
     * Shows pairing info naming the call peer. With a peer id, the contact's stored name wins and
     * the peer's own name is the fallback; if both are blank, nothing is shown. A failed contact
     * lookup is only logged and shows nothing. Without an id, the peer name is used directly when
     * not blank.
     */
    override fun placeCall(robotName: String, peer: CallPeer) {
        if (peer.id.isNotBlank()) {
            contactsRepository.getContactById(peer.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val contactName = it.name
                        Timber.d("Contact model $contactName")
                        if (!contactName.isNullOrBlank()) {
                            ifViewAttached {
                                it.showPairingInfo(robotName, contactName)
                            }
                        } else if (peer.name.isNotBlank()) {
                            ifViewAttached {
                                it.showPairingInfo(robotName, peer.name)
                            }
                        }
                    },
                    ::handlePlaceCallError,
                )
                .addTo(disposables)
        } else if (peer.name.isNotBlank()) {
            ifViewAttached { it.showPairingInfo(robotName, peer.name) }
        }
    }

    private fun handlePlaceCallError(error: Throwable) {
        Timber.d("Fail to get contact $error")
    }

    /**
     * Syncs the selected organization once. Errors are turned into completion, so a failed refresh
     * is silent, and this call delivers nothing to the view itself.
     */
    override fun refreshStatus() {
        organizationRepository.syncSingleOrganization()
            .onErrorComplete()
            .subscribe()
            .let {
                disposables.add(it)
            }
    }

    /**
     * Removes the current client, identified by its client id and private key, as an owner of the
     * given robot in the selected organization, then resyncs that organization. The leave message
     * is published synchronously first, and the removal request starts only after a one-second
     * delay. A failing removal or sync is logged and ends in handleLeaveError.
     */
    override fun selectRobot(robotModel: RobotModel) {
        val request = listOf(sharedPreferencesManager.clientId).let { ids ->
            AddRemoveOwnersRequest(
                ids,
                robotModel.id,
                sharedPreferencesManager.privateKey,
                AddRemoveOwnersRequest.OwnersRequestType.OWNERS_REMOVE_TYPE,
            )
        }
        publishLeaveMessage(request)
        Single.just(request)
            .delay(1, TimeUnit.SECONDS)
            .flatMap { ownersApi.removeOwners(it, sharedPreferencesManager.selectedOrgId) }
            .flatMapCompletable {
                organizationRepository.syncSingleOrganization()
                    .doOnError { error -> Timber.d("Fail to sync organization $error") }
            }
            .observeOn(Schedulers.io())
            .doOnError { Timber.d("Fail to leave robot $it") }
            .subscribe(::emptyAction, ::handleLeaveError).addTo(disposables)
    }

    /**
     * Success callback for selectRobot; completion needs no further handling here.
     */
    private fun emptyAction() {
    }

    /**
     * Publishes a "leave" entry to the activity stream for the robot and for the owner ids of the
     * removal request, copied into a new list.
     */
    private fun publishLeaveMessage(request: AddRemoveOwnersRequest) {
        activityStreamManager.publishActivityStreamMsgs(
            ArrayList(request.request.ownerIds),
            request.request.robotId,
            "leave",
            false,
        )
    }

    private fun handleLeaveError(error: Throwable) {
        Timber.d("Fail to leave $error")
    }

    /**
     * A blank id is ignored and leaves the stored selection untouched. Otherwise the id is stored
     * before the repository's counter for it is bumped.
     */
    override fun selectOrganization(orgId: String) {
        if (orgId.isNotBlank()) {
            sharedPreferencesManager.selectedOrgId = orgId
            organizationRepository.organizationCounterBump(orgId)
        }
    }

    /**
     * Reports whether the session interceptor currently holds a token.
     */
    override fun hasPendingRequest(): Boolean = sessionInterceptor.hasToken()

    override fun isConnected(): Boolean = mqttHandler.isConnected()

    /**
     * Clearing before super ends every stream, including pending request subscriptions, so nothing
     * reaches this view after it detaches.
     */
    override fun detachView() {
        disposables.clear()
        super.detachView()
    }

    /**
     * Each attach starts the streams anew; the previous detach cleared them, so no duplicate
     * subscriptions build up.
     */
    override fun attachView(view: TemiStatusContract.View) {
        super.attachView(view)
        subscribeToRobotUpdate()
        subscribeToOrgFull()
    }

    /**
     * Starts three streams: the organization list for the header, a one-time wait for the session
     * followed by a retained-topic sync for each robot list, and a watch on the stored selected
     * organization that hides progress.
     */
    private fun subscribeToOrgFull() {
        organizationRepository.observeOrganizationFullList()
            .subscribeOn(Schedulers.io())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .map { (organizations, selectedOrgId) ->
                val selected = organizations.firstOrNull { it.id == selectedOrgId }
                // selected is null when the selected id matches no organization, and the flag is
                // true only with two or more organizations. The following distinctUntilChanged
                // skips equal triples.
                Triple(selected, selectedOrgId, organizations.size > 1)
            }
            .distinctUntilChanged()
            .subscribe { (orgFull, selectedOrgId, multipleOrganizations) ->
                ifViewAttached {
                    it.showOrganization(orgFull, selectedOrgId, multipleOrganizations)
                }
            }.addTo(disposables)
        // Once the session is ready, fetch the retained MQTT topics of the selected organization's robots
        sessionController.accessGrantedRelay
            .startWith(sessionController.isSessionActive())
            .filter { it }
            .take(1)
            .toFlowable(BackpressureStrategy.LATEST)
            .concatMap {
                // Because of the take(1) above, only the first active session is awaited. From
                // then on, every emission of the selected organization's robots drives one sync
                // step, and the concatMaps process these steps in order, one at a time.
                organizationRepository.observeSelectedOrganizationRobots()
            }
            .subscribeOn(Schedulers.io())
            .map { it.robots }
            .concatMapSingle { robots ->
                if (syncedOrgIds.contains(sharedPreferencesManager.selectedOrgId)) {
                    // An organization already recorded as synced skips the fetch. The empty object
                    // still flows on, so the completion step and the view update run anyway.
                    return@concatMapSingle Single.just(JsonObject())
                }
                // Each robot always gets its user status and info topics; battery, movement and
                // activity topics are added only when no value is cached. Example: two robots with
                // nothing cached give ten topics, and if one of them already has battery info,
                // nine.
                val topics = ArrayList<String>()
                if (robots.isNotEmpty()) {
                    for (robot in robots) {
                        topics.add(MqttHandlerImpl.userStatusTopic(robot.id))
                        topics.add(MqttHandlerImpl.teamysInfoTopic(robot.id))
                        if (robotStatusManager.getBattery(robot.id) == null) {
                            topics.add(MqttHandlerImpl.batteryTopic(robot.id))
                        }
                        if (robotStatusManager.getNavigation(robot.id) == null) {
                            topics.add(MqttHandlerImpl.movementTopic(robot.id))
                        }
                        if (robotStatusManager.getActivityStatus(robot.id) == null) {
                            topics.add(MqttHandlerImpl.activityStatusTopic(robot.id))
                        }
                    }
                }
                // The REST host follows the MQTT broker URL. Only an exact match of the China broker
                // selects the China host; any other value, including blank, uses the global one.
                val baseUrl =
                    if (ServerHosts.chinaMqttUrl == sharedPreferencesManager.baseMqttServerUrl) {
                        ServerHosts.chinaRestUrl
                    } else {
                        ServerHosts.globalRestUrl
                    }
                Timber.i("QUICK_SYNC Get retained topics 3 $baseUrl, robots ${robots.map { it.id }}")
                // An empty topic list sends no request. A failed request is logged and replaced by
                // an empty object, so the stream survives the error and continues with an empty
                // result.
                if (topics.isNotEmpty()) {
                    mqttDelegateApi.getRetainedTopics(MqttDelegateApi.MultipleTopics(topics), baseUrl)
                        .subscribeOn(Schedulers.io())
                        .map { it.result.asJsonObject }
                        .doOnSuccess { Timber.d("QUICK_SYNC Retained messages $it") }
                        .doOnError { Timber.d("QUICK_SYNC Failed to get retained topics $topics: $it") }
                        .onErrorReturnItem(JsonObject())
                } else {
                    Single.just(JsonObject())
                }
            }
            .concatMapSingle { json ->
                val robots = ArrayList<com.renrovex.temimessaging.Robot>()
                // RetainedTopicHandler fills these two lists as a side effect while the keys pass
                // through. The collected keys are then handed to QuickSyncCompletion together with
                // the lists.
                val messages = ArrayList<MqttMessage>()
                // Each top-level key of the response is sorted by its topic: robot info, activity
                // status and battery and movement reports, the rest as status messages.
                Flowable.fromIterable(json.keySet())
                    .doOnNext(RetainedTopicHandler(robots, this, json, messages))
                    .toList()
                    .doOnSuccess { Timber.d("QUICK_SYNC Retained topics $it") }
                    .onErrorReturnItem(emptyList())
                    .doOnSuccess {
                        Timber.d("QUICK_SYNC Parsed ${robots.size} robots, ${messages.size} messages")
                        // Stores the parsed robots and statuses, then forces the robot list to be
                        // rebuilt, including when the org was already synced or the fetch failed.
                        QuickSyncCompletion(robots, messages, this).invoke(it)
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Recorded after every completed step, including one whose fetch failed and
                    // returned an empty object. That organization is then not fetched again for
                    // the rest of this presenter's life, even across reattaching.
                    syncedOrgIds.add(sharedPreferencesManager.selectedOrgId)
                    ifViewAttached {
                        Timber.d("hideShimmer")
                        it.showEmptyState()
                    }
                },
                ::handleOrgSyncError,
            )
            .addTo(disposables)
        // Watches the stored selection under SELECT_ORG_KEY, read as GONE_STRING when absent.
        // Whenever it changes to an organization not yet synced, the view's progress indicator is
        // hidden.
        rxSharedPreferences.getString(SELECT_ORG_KEY, GONE_STRING).asObservable()
            .toFlowable(BackpressureStrategy.LATEST)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { value ->
                    ifViewAttached {
                        if (!syncedOrgIds.contains(value)) {
                            it.hideProgress()
                        }
                    }
                },
                ::handleSelectedOrgError,
            )
            .addTo(disposables)
    }

    /**
     * Looks for the next tutorial splash on the io scheduler and shows it on the main thread.
     * Failures in checking or logging are only logged.
     */
    private fun checkSplash() {
        Timber.d("Check splash")
        tutorialSplash.checkNext()
            .subscribeOn(Schedulers.io())
            .flatMap {
                Timber.d("Prepare splash $it")
                // The splash is emitted only after it is logged as shown. An empty Maybe shows
                // nothing.
                tutorialSplash.log(it, true, false).andThen(Maybe.just(it))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    ifViewAttached { view -> view.showSplash(it) }
                },
                ::handleSplashError,
            )
            .addTo(disposables)
    }

    private fun handleSplashError(error: Throwable) {
        Timber.d("Fail to check splash $error")
    }

    private fun handleOrgSyncError(error: Throwable) {
        Timber.d("Fail to sync retained topics $error")
    }

    private fun handleSelectedOrgError(error: Throwable) {
        Timber.d("Fail to observe selected organization $error")
    }

    /**
     * Preference key and default value used by the selected-organization watch in
     * subscribeToOrgFull.
     */
    private companion object {
        const val SELECT_ORG_KEY = "selectOrg"
        const val GONE_STRING = ""
    }
}
