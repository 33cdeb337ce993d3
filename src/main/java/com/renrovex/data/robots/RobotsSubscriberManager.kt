/*
 * Connects the app's robot ownership state to MQTT and REST once a session is active and the
 * broker is connected. initManager waits for an active session, a connected broker and a stored
 * client id. It then starts the notify-topic subscription, the owner-request and robot/status
 * streams, an ownership sync against the owners API and an organization sync. handleOwnersRequest
 * dispatches owner requests from MQTT by type and updates the robot repository, permissions and
 * per-robot topic subscriptions. Permission results go out through memberPermissionRelay. Owner
 * removals go to leaveTemiObservable when it has observers and are handled here otherwise.
 */
package com.renrovex.data.robots

import android.annotation.SuppressLint
import android.content.res.Resources
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.activitystream.ActivityStreamRepository
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.ActivityStreamManager
import com.renrovex.data.manager.ContactsUpdateManager
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.owners.OwnersApi
import com.renrovex.data.owners.model.AddRemoveOwnersRequest
import com.renrovex.data.owners.model.AddRemoveOwnersRequest.OwnersRequestType
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.info.MemberInfoApi
import com.renrovex.data.robots.model.info.TemiInfoApi
import com.renrovex.data.robots.model.request.GetRobotOwnersRequest
import com.renrovex.data.robots.model.response.GetRobotsResponse
import com.renrovex.feature.moresettings.deleteaccount.AppCleaner
import com.renrovex.network.SessionController
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import com.renrovex.temimessaging.mqtt.MqttManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Building the manager runs initManager at once, and again each time the app cleaner emits. One
 * instance therefore re-arms its start-up gate after every cleanup.
 */
class RobotsSubscriberManager(
        internal val sharedPreferencesManager: SharedPreferencesManager,
        private val sessionDataManager: SessionDataManager,
        internal val robotsRepository: RobotsRepository,
        internal val activityStreamRepository: ActivityStreamRepository,
        internal val contactsRepository: ContactsRepository,
        private val recentCallsRepository: RecentCallsRepository,
        private val resources: Resources,
        private val ownersApi: OwnersApi,
        internal val activityStreamManager: ActivityStreamManager,
        private val mqttApi: MqttDelegateApi,
        private val contactsUpdateManager: ContactsUpdateManager,
        internal val mqttHandler: MqttHandler,
        internal val mqttManager: MqttManager,
        internal val memberInfoApi: MemberInfoApi,
        private val sessionController: SessionController,
        private val temiInfoApi: TemiInfoApi,
        private val organizationRepository: OrganizationRepository,
        private val appCleaner: AppCleaner
) {

    /**
     * Carries owner-removal requests to leaveTemiObservable. A PublishRelay keeps nothing, so
     * handleOwnersRequest checks hasObservers before choosing it over handling the removal itself.
     */
    private val leaveMsgArrivedRelay = PublishRelay.create<AddRemoveOwnersRequest>()

    /**
     * Holds the latest permission list and starts empty. BehaviorRelay replays it to each new
     * subscriber. checkPermission replaces the whole list on each run, and pushes an empty list
     * when a run fails.
     */
    internal val memberPermissionRelay = BehaviorRelay.createDefault<MutableList<MemberInfoApi.ProjectMember>>(mutableListOf())

    /**
     * Consumers get a read-only copy, because toList runs on every emission and they never receive
     * the relay's mutable list. LATEST keeps only the newest list for slow consumers.
     */
    val memberPermissionFlowable: Flowable<List<MemberInfoApi.ProjectMember>> = memberPermissionRelay
            .toFlowable(BackpressureStrategy.LATEST)
            .map { it.toList() }

    /**
     * Handle to the gating chain built in initManager. It starts disposed, so the first call has
     * nothing to dispose.
     */
    private var disposable: Disposable = Disposables.disposed()

    /**
     * Owner, robot and status subscriptions of the current setup, cleared on every initManager call.
     */
    private val topicDisposables = CompositeDisposable()

    /**
     * Each cleanup emission tears the chain down and waits again for a new session, connection and
     * client id.
     */
    init {
        initManager()
        appCleaner.getCleanUpFlowable().subscribe {
            initManager()
        }
    }

    /**
     * Builds the one-shot start-up gate. startWith checks the current isSessionActive value first,
     * and the gate waits for the first true session signal. It then waits for the first connected
     * MQTT state. If no client id is stored yet, it waits for the user-registered observable.
     * Every onNext that reaches subscribe runs the five start-up steps. Example: session inactive,
     * later granted, MQTT connected, clientId empty: the steps run only when registration emits.
     */
    private fun initManager() {
        Timber.d("Init of RobotsSubscriberManager")
        // The gating chain and the owner, robot and status subscriptions started from its onNext
        // are disposed here.
        if (!disposable.isDisposed) disposable.dispose()
        // Without this, a re-run would leave the owner, robot and status handlers of the earlier
        // setup alive next to the new ones, so each message would be handled twice.
        topicDisposables.clear()
        disposable = sessionController.accessGrantedRelay
                .startWith(sessionController.isSessionActive())
                .filter { sessionVisible ->
                    sessionVisible
                }
                .take(1)
                .flatMap {
                    // The connection is awaited only after the session gate passes. take(1) ends
                    // the inner stream at the first connected state, so later reconnects do not
                    // rerun start-up.
                    mqttHandler.observeConnectionState()
                            .filter { isConnected ->
                                isConnected
                            }
                            .take(1)
                }
                .doOnNext {
                    Timber.d("Session is active and MQTT is connected")
                }
                .map {
                    // True means no client id is stored yet. Start-up must then wait for
                    // registration, because the notify topic and later comparisons are built from
                    // this id.
                    sharedPreferencesManager.clientId.isEmpty()
                }
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMap { isEmpty ->
                    if (isEmpty) sharedPreferencesManager.getUserRegisteredObservable()
                    else Flowable.just(isEmpty)
                }
                .subscribe({
                    // Each step starts its own subscription and none waits for another, so their
                    // network work can finish in any order.
                    subscribeToNotifyTopics()
                    subscribeToOwnersTopic()
                    subscribeToTemiTopic()
                    manageOwnershipSync()
                    syncOrganization()
                }, { Timber.e(it) })
    }

    private fun syncOrganization() {
        Timber.d("syncOrganization")
        organizationRepository.sync()
    }

    /**
     * Returns true at once when contacts are already marked updated. Otherwise it defers to the
     * update-complete stream, and the caller filters that stream to its first true value.
     */
    private fun isContactsUpdated(contactsUpdated: Boolean): Flowable<Boolean> {
        return if (!contactsUpdated) {
            contactsUpdateManager
                    .getUpdateCompleteObservable()
        } else {
            Flowable.just(true)
        }
    }

    /**
     * Waits until contacts are updated, fetches the owned robots on io, then runs the added and
     * removed checks. It runs the permission check only when the robot list is non-empty. The
     * three doOnSuccess steps run in order on one thread. An exception thrown by one of them skips
     * the rest and is only logged.
     */
    private fun manageOwnershipSync() {
        Timber.d("manageOwnershipSync")
        // The preference is read once, at call time. If it is false and the update stream
        // completes without a true value, singleOrError fails with NoSuchElementException and the
        // sync is only logged as an error.
        Single.just(sharedPreferencesManager.isContactsUpdated())
                .flatMap { contactsUpdated ->
                    isContactsUpdated(contactsUpdated)
                            .filter { isContactsUpdated ->
                                isContactsUpdated
                            }
                            .take(1)
                            .singleOrError()
                }
                .observeOn(Schedulers.io())
                .flatMap { ownersApi.getOwnedRobots() }
                .doOnSuccess { response ->
                    Timber.d("Owned robots response - %s", response.toString())
                }
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    checkOwnershipAdded(it)
                }
                .doOnSuccess {
                    checkOwnershipRemoved(it)
                }
                .doOnSuccess { robotsResponse ->
                    if (robotsResponse.robots.isNotEmpty()) checkPermission(robotsResponse)
                }
                .subscribe({
                    Timber.d("Done manageOwnershipSync")
                }, { throwable ->
                    Timber.e(throwable, "Error on manageOwnershipSync")
                })
    }

    /**
     * Registers the user's notify topic through the delegate REST API. It falls back to a direct
     * MQTT subscribe when that call returns a code other than 200 or 204, or throws. Example: a
     * 500 response maps to false, so mqttHandler.subscribe is called with users/<clientId>/notify.
     */
    private fun subscribeToNotifyTopics() {
        val topics: ArrayList<MqttDelegateApi.Topics> = ArrayList()
        // The client id must be set here. initManager only calls this after its empty-id wait.
        topics.add(MqttDelegateApi.Topics(
                String.format("users/%s/notify", sharedPreferencesManager.clientId),
                "0"
        ))

        // Only an exact match with the China broker URL selects the China API base. Any other
        // value, including empty, uses the global base.
        val baseUrl = ServerHosts.restUrlForMqtt(sharedPreferencesManager.getBaseMqttServerUrl())

        mqttApi.addSubscriptions(
                MqttDelegateApi.SubscriptionData(
                        sharedPreferencesManager.clientId,
                        topics
                ),
                baseUrl
        )
                .map { subscriptionResult ->
                    when (subscriptionResult.code()) {
                        // Both 200 and 204 count as success. Only other codes and thrown errors
                        // trigger the fallback.
                        200 -> Timber.d("Either no update has been specified or this API is no longer supported.")
                        204 -> Timber.d("New subscriptions added")
                        else -> {
                            Timber.e("New subscriptions error, using old version")
                            return@map false
                        }
                    }
                    // Network errors never reach this line, because onErrorReturnItem below turns
                    // them into false. The final error handler therefore sees only exceptions
                    // raised by the fallback subscribe.
                    true
                }
                .onErrorReturnItem(false)
                .doOnSuccess {
                    // Fall back to a direct MQTT subscription when the delegated one failed
                    if (!it)
                        mqttHandler.subscribe(topics.first().topic, 0)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("Notify result: $it")
                }, {
                    Timber.e(it, "Error on subscribeToNotifyTopics %s", topics)
                })
    }

    /**
     * No scheduler is applied, so requests are handled on the thread the handler's stream emits
     * on. The subscription is kept in topicDisposables so initManager can stop it.
     */
    private fun subscribeToOwnersTopic() {
        topicDisposables.add(mqttHandler.observeOwnerRequests().subscribe({ ownersRequest ->
            handleOwnersRequest(ownersRequest)
        }, {
            Timber.e(it, "Error on subscribeOwnerRequests")
        }))
    }

    @SuppressLint("CheckResult")
    private fun subscribeToTemiTopic() {
        // Robot messages are batched: a batch closes after 200 ms or 300 items, whichever comes
        // first. Empty time windows are dropped before the bulk insert. DROP discards robots that
        // arrive while downstream has no outstanding request. Example: 450 robots within 200 ms
        // give one batch of 300, then a batch of 150 when the timer fires.
        topicDisposables.add(mqttHandler.observeRobots()
                .toFlowable(BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .buffer(200, TimeUnit.MILLISECONDS, 300)
                .filter { robots -> robots.isNotEmpty() }
                .flatMapCompletable { robots ->
                    Timber.d("DEBUG 3 - bulk address robots size " + robots.size + " ")
                    // toSet removes equal items within one batch before the insert. The Single
                    // steps after it only turn the insert's completion into completion of this
                    // stream.
                    robotsRepository.insertOrUpdateRobots(robots.toSet())
                            .toSingleDefault(robots)
                            .flatMap { storedRobots -> Single.just(storedRobots) }
                            .flatMapCompletable { Completable.complete() }
                }
                .subscribe({}, { Timber.e(it) }))
        // Status messages are batched the same way, over 800 ms or 300 items, and each batch is
        // written with one bulk update.
        topicDisposables.add(mqttHandler.observeTemiStatus()
                .subscribeOn(Schedulers.io())
                .buffer(800, TimeUnit.MILLISECONDS, 300)
                .filter { messages -> messages.isNotEmpty() }
                .subscribe({ list ->
                    Timber.d("Status - incoming, size " + list.size)
                    // The robot id is the second segment of the status topic
                    val statuses = list.map { (topic, status) ->
                        Pair(topic.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1], status)
                    }
                    robotsRepository.updateRobotStatusBulk(statuses)
                }, { Timber.e(it) }))
    }

    /**
     * Dispatches one MQTT owner request by its type string. Add requests check whether the robot
     * is already stored to pick the permission path, then subscribe to its topics. Remove requests
     * go to the leave screen if one listens; otherwise the robot is left only when the current
     * user is among the removed owners. Any type not matched above is handled as a factory reset.
     * The organization is synced afterwards, except after an empty removal and after account
     * deletion.
     */
    private fun handleOwnersRequest(request: AddRemoveOwnersRequest) {
        Timber.d("notify handleOwnersRequest $request")
        val robotId = request.request.robotId
        when {
            OwnersRequestType.OWNERS_ADD_TYPE.toString() == request.request.type -> {
                Timber.d("notify handleOwnersRequest OWNERS_ADD_TYPE")
                // The stored-robot lookup is subscribed here and not awaited, so syncOrganization
                // below may start before the permission and topic work runs.
                robotsRepository.getRobotsForCurrentUserSingle()
                        .subscribe({ usersRobots ->
                            if (!alreadyHaveRobot(usersRobots, robotId)) {
                                Timber.d("add owner request ${request.request.robotId} ${request.request.ownerIds}")
                                handlePermission(robotId, true)
                            } else handlePermission(robotId, false)
                            // Topics are subscribed for new robots and for robots already stored.
                            handleSubscriptions(robotId)
                        }, {
                            Timber.e(it, "Error on handleOwnersRequest subscription")
                        })
            }
            OwnersRequestType.OWNERS_REMOVE_TYPE.toString() == request.request.type -> {
                Timber.d("notify handleOwnersRequest OWNERS_REMOVE_TYPE")
                // An empty owner list means nobody to remove, so the request is ignored and no
                // organization sync runs.
                if (request.request.ownerIds.isEmpty()) return
                when {
                    // A listening leave screen takes precedence. When one is subscribed, the local
                    // leaveRobot path is skipped even if the current user was removed.
                    leaveMsgArrivedRelay.hasObservers() -> leaveMsgArrivedRelay.accept(request)
                    // leaveRobot runs only when the current client id is among the removed owner
                    // ids.
                    adminHasRemovedMe(request) -> leaveRobot(request.request.robotId).subscribe()
                }
            }
            OwnersRequestType.ORGANIZATION_REMOVE.toString() == request.request.type ||
                    OwnersRequestType.ORGANIZATION_ADD.toString() == request.request.type -> {
                Timber.d("notify handleOwnersRequest ORGANIZATION ${request.request.type}")
            }
            OwnersRequestType.ACCOUNT_DELETE.toString() == request.request.type -> {
                // Only deletion of this client's own account clears all local data. Deletion of
                // another account only resyncs the organization. Both cases return before the
                // shared sync below.
                if (request.request.clientId == sharedPreferencesManager.clientId) {
                    Timber.w("Account deleted while running")
                    appCleaner.clearAll()
                    return
                }
                Timber.i("Someone got deleted")
                organizationRepository.sync()
                return
            }
            else -> {
                // This fallback branch receives every type string not matched above, not only a
                // factory-reset type.
                Timber.d("notify handleOwnersRequest FACTORY_RESET")
                handleFactoryReset(request)
            }
        }
        syncOrganization()
    }

    private fun adminHasRemovedMe(request: AddRemoveOwnersRequest) =
            request.request.ownerIds.contains(sharedPreferencesManager.clientId)

    /**
     * True when a stored robot has the given id. An empty list gives false, which sends the robot
     * down the new-robot path.
     */
    private fun alreadyHaveRobot(list: List<RobotModel>, robotId: String) =
            list.any { it.id == robotId }

    /**
     * Resolves a project id and an admin flag for the robot, by one of two paths. For a new robot
     * it fetches temi info with up to two retries, stores the robot for the current user and
     * announces it on addedRobotRelay; the flag is then always false. For a stored robot it reads
     * the current DB row and compares adminId with the client id. It fetches the project id from
     * temi info only when the stored one is null or blank. The resulting pair is only logged.
     */
    private fun handlePermission(robotId: String, isNewRobot: Boolean) {
        (if (isNewRobot) {
            Timber.d("handle permission for new robot $robotId")
            temiInfoApi
                    .getTemiInfo(TemiInfoApi.TemiInfoRequestBody(listOf(robotId)))
                    .subscribeOn(Schedulers.io())
                    .retry(2)
                    .map { temiInfoResponses ->
                        val info = temiInfoResponses.first()
                        // A missing project id is stored as an empty string.
                        val projectId = info.projectId ?: ""
                        // Robots the user owns are named from the user's name plus a string
                        // resource suffix. Other robots keep the name from their metadata.
                        val robotName = if (info.isOwner) {
                            sharedPreferencesManager.userName!! + resources.getString(R.string.robot_name_suffix)
                        } else {
                            info.meta.name
                        }
                        // The insert runs inside map on the io thread as a side effect of the
                        // fetch. The robot is announced only after the insert call.
                        robotsRepository.insertCurrentUserRobot(robotId, robotName, sharedPreferencesManager.clientId, projectId, info.isOwner)
                        activityStreamManager.addedRobotRelay.accept(robotId)
                        Pair(projectId, false)
                    }
        } else {
            // take(1) reads the current stored row only. If the stream completes without a row,
            // singleOrError fails and the error is logged.
            robotsRepository.getRobotModelByIdObs(robotId)
                    .subscribeOn(Schedulers.io())
                    .take(1)
                    .singleOrError()
                    .flatMap { robotModel ->
                        val robotProjectId: String? = robotModel.projectId
                        val isAdmin = robotModel.adminId == sharedPreferencesManager.clientId
                        if (robotProjectId.isNullOrBlank()) {
                            temiInfoApi
                                    .getTemiInfo(TemiInfoApi.TemiInfoRequestBody(listOf(robotId)))
                                    .subscribeOn(Schedulers.io())
                                    .map { temiInfoResponses ->
                                        temiInfoResponses.first().projectId ?: ""
                                    }
                                    .flatMap { infoProjectId ->
                                        Single.just(Pair(infoProjectId, isAdmin))
                                    }
                        } else {
                            Single.just(Pair(robotProjectId, isAdmin))
                        }
                    }
        }).doOnError {
            Timber.e(it, "Error on handlePermission for robot - %s", robotId)
        }.flatMap { pair ->
            Timber.i("Robot - $robotId is set to admin - ${pair.second}")
            Single.just(pair)
        }.subscribe({}, {
            Timber.e(it, "Error on handlePermission")
        })
    }

    /**
     * Subscribes the robot's info topics and activity stream and refreshes its owners. The topic
     * calls go straight to mqttHandler, while the owner refresh runs asynchronously.
     */
    private fun handleSubscriptions(robotId: String) {
        subscribeToRobotTopic(robotId)
        syncOtherOwnersForOwnedRobots(robotId)
        subscribeToRobotActivityStream(robotId)
    }

    /**
     * Looks up the stored owners of the reset robot, which are only logged, then waits two
     * seconds. It then removes the robot from the database, resets the MQTT connection and
     * unsubscribes the robot's activity topic. The DB removal starts in doOnSuccess but is not
     * awaited, so the connection reset can run before it finishes.
     */
    private fun handleFactoryReset(request: AddRemoveOwnersRequest) {
        Single.just(request.request.robotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { robotId ->
                    contactsRepository.getRobotOwners(robotId)
                            .doOnSuccess { owners ->
                                Timber.d("Owners of reset robot %s - %s", robotId, owners)
                            }
                            .flatMap {
                                Single.just(robotId)
                            }
                }
                .delay(2, TimeUnit.SECONDS)
                .doOnSuccess { robotId ->
                    robotsRepository.removeRobot(robotId)!!
                            .subscribe({
                                Timber.d("Removed robot - %s from DB", robotId)
                            }, { throwable ->
                                Timber.e(throwable, "Failed to remove robot - %s from db", robotId)
                            })
                }
                .subscribe({ robotId ->
                    mqttHandler.resetConnection()
                    unsubscribeFromActivitiesTopic(robotId)
                }, {
                    Timber.e(it, "Error on FACTORY_RESET")
                })
    }

    private fun unsubscribeFromActivitiesTopic(robotId: String) {
        mqttHandler.unSubscribe(MqttHandlerImpl.Companion.activityUpdateTopic(robotId))
    }

    /**
     * Checks each owned robot from the response against stored data. The results are only logged.
     * A failure for one robot ends the check for the robots after it.
     */
    private fun checkOwnershipAdded(response: GetRobotsResponse) {
        Timber.d("Robots for owner - %s", response.robots)

        Flowable
                .fromIterable(response.robots)
                .flatMapSingle { robot ->
                    robotsRepository.isOwnerOfRobot(robot)
                            .doOnSuccess { isRobotOwner ->
                                Timber.d("Is already stored robot %s - %s owner of this", isRobotOwner, robot)
                            }
                }
                .subscribe({
                    Timber.d("Checked owned robot - %s", it)
                }, {
                    Timber.e(it)
                })
    }

    /**
     * Compares the robots the user owns in storage with the server's owned list. Example: stored
     * owned robots A and B with server robots [A] put B into robotsToRemove, which is logged.
     */
    private fun checkOwnershipRemoved(response: GetRobotsResponse) {
        val ownedRobots = response.robots
        val robotsToRemove = ArrayList<String>()
        robotsRepository.getRobotsForCurrentUserSingle()
                .subscribe { robotsList ->
                    robotsList.forEach {
                        if (!ownedRobots.contains(it.id) && it.isOwner) {
                            robotsToRemove.add(it.id)
                        }
                    }
                    Timber.d("Robots no longer owned - %s", robotsToRemove)
                }
    }

    /**
     * Requests this user's permissions for the projects of robots the user does not own, and
     * retries once. It then reads the stored models of the owned robots, for logging only, before
     * publishing the member list. Any failure, including in the DB step, publishes an empty list,
     * so subscribers' earlier list is replaced rather than kept.
     */
    private fun checkPermission(response: GetRobotsResponse) {
        // Example: robot A owned with project p1 and robot B shared with project p2 request
        // permissions for [p2] only.
        val projectIds = response.robotInfoList.filter { !it.isOwner }.map { it.projectId }
        val robots = response.robots

        memberInfoApi.getMyPermissionOnOwnerRobot(MemberInfoApi.BulkMeRequest(projectIds))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { Timber.d("Retrieving my permission on projects - %s", projectIds) }
                .doOnError { error -> Timber.e(error, "Error retrieving my permission on robot") }
                .doOnSuccess { infoResponse ->
                    Timber.d("Permission response: %s", infoResponse)
                }
                .retry(1)
                .flatMap { projectMembers ->
                    robotsRepository.getRobotsByIds(robots)
                            .take(1)
                            .singleOrError()
                            .flatMap { robotModels ->
                                Timber.d("Robots %s of owned robots %s", robotModels, response.robots)
                                Single.just(projectMembers)
                            }
                }
                .onErrorReturnItem(emptyList())
                .subscribe({
                    memberPermissionRelay.accept(it.toMutableList())
                }, {
                    Timber.w(it, "Error getting ownership")
                })
    }

    /**
     * Each access wraps the relay anew, and LATEST keeps only the newest request for slow
     * subscribers. While anything subscribes, handleOwnersRequest routes removals here instead of
     * leaving the robot itself.
     */
    val leaveTemiObservable: Flowable<AddRemoveOwnersRequest>
        get() = leaveMsgArrivedRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Fetches and organizes the robot's owners, then passes them to processOwnersResponse together
     * with a new empty map.
     */
    private fun syncOtherOwnersForOwnedRobots(robotId: String) {
        var resultHashMap = HashMap<String, List<String>>()
        Timber.d("syncOwnersByRobotId - $robotId")
        getAndOrganizeOwnersForRobot(robotId).subscribe({
            resultHashMap = processOwnersResponse(it, resultHashMap)
        }, {
            Timber.e(it, "Failed to get and organize owners for robot")
        })
    }

    /**
     * Calls the owners API with the selected organization id, but uses the server list only for a
     * log line. It returns the robot's owners as stored in contacts, after pushing them into the
     * aggregated recent-calls info. Example: robot R1 with stored owner contacts c1 and c2 yields
     * the pair R1 and [c1, c2].
     */
    fun getAndOrganizeOwnersForRobot(robot: String): Single<Pair<String, List<String>>> {
        return ownersApi.getRobotOwners(GetRobotOwnersRequest(robot), sharedPreferencesManager.getSelectedOrgId()).subscribeOn(Schedulers.io()).map { ownersResponse ->
            ownersResponse.owners
        }.flatMap { owners ->
            Timber.d("Owners of robot %s - %s", robot, owners)
            contactsRepository.getRobotOwners(robot)
        }.doOnSuccess {
            recentCallsRepository.updateAggregatedCallsUserInfo(it)
        }.doOnSuccess {
            Timber.d("Owner contacts of robot %s - %s", robot, it)
        }.doOnSuccess {
            Timber.d("Organized owners of robot %s", robot)
        }.map {
            Pair(robot, it.map { contact -> contact.clientId })
        }
    }

    /**
     * Builds an owner-to-robots index and a list of owners other than the current user. Each owner
     * id gets robotId appended to its entry, and a missing entry is created. The same map is
     * returned, so callers can fold several robots into it. Example: the pair R1 and [me, c2] in
     * an empty map gives {me:[R1], c2:[R1]} and otherOwners [c2]. Existing entries must be
     * ArrayList instances, as the cast requires.
     */
    fun processOwnersResponse(ownersExceptAdminHashMap: Pair<String, List<String>>,
                              contactHashMap: HashMap<String, List<String>>): HashMap<String, List<String>> {
        Timber.d("processOwnersResponse() start: $ownersExceptAdminHashMap")
        val otherOwners = ArrayList<String>()
        val robotId = ownersExceptAdminHashMap.first
        for (ownerId in ownersExceptAdminHashMap.second) {
            if (ownerId != sharedPreferencesManager.clientId) {
                otherOwners.add(ownerId)
            }
            if (contactHashMap.containsKey(ownerId)) {
                val ownerRobots = contactHashMap[ownerId] as ArrayList<String>
                ownerRobots.add(robotId)
                contactHashMap[ownerId] = ownerRobots
            } else {
                val ownerRobots = ArrayList<String>()
                ownerRobots.add(robotId)
                contactHashMap[ownerId] = ownerRobots
            }
        }
        Timber.d("processOwnersResponse() end: $robotId $otherOwners")
        checkIfRobotsNeedTobeRemovedFromOwners(robotId, otherOwners)
        return contactHashMap
    }

    /**
     * Reads the stored owners of the robot and logs them beside the current ones. Nothing is
     * changed.
     */
    private fun checkIfRobotsNeedTobeRemovedFromOwners(robotId: String, owners: List<String>) {
        contactsRepository.getRobotOwners(robotId).subscribe({ robotOwners ->
            Timber.d("Stored owners of robot %s - %s, current owners - %s", robotId, robotOwners, owners)
        }, {
            Timber.e(it)
        })
    }

    /**
     * Leaves a robot locally. If any known contact's robot list still contains it, ownership is
     * replaced; otherwise the robot is marked removed. In both cases its activity topic and stored
     * activity stream are dropped. The info topics are unsubscribed only when no contact owns the
     * robot. The returned Single emits whether another contact owns it, and nothing happens until
     * it is subscribed.
     */
    fun leaveRobot(robotId: String): Single<Boolean> {
        // Contacts are read from sessionDataManager when leaveRobot is called, not when the Single
        // is subscribed.
        return Single.just(sessionDataManager.contacts)
                .subscribeOn(Schedulers.io())
                .map { contacts -> checkIfOtherContactsOwnRobot(robotId, contacts) }
                .doOnSuccess { isAnyContactOwner ->
                    if (isAnyContactOwner) robotsRepository.replaceOwnership(robotId)
                    else robotsRepository.markAsRemoved(robotId)

                    unsubscribeFromActivitiesTopic(robotId)
                    activityStreamRepository.removeActivityStreamByRobot(robotId)
                }
                .doOnSuccess { isAnyContactOwner ->
                    if (!isAnyContactOwner) unsubscribeFromRobotTopic(robotId)
                    // The three-second timer only delays a log line. The returned Single does not
                    // wait for it.
                    Single.timer(3, TimeUnit.SECONDS)
                            .doOnSuccess {
                                Timber.d("Unsubscribe from robot topics if there is no owners of this robot")
                            }
                            .subscribe({
                                Timber.d("Left robot - %s", robotId)
                            }, {
                                Timber.e(it)
                            })
                }
    }

    /**
     * Scans the contacts and returns at the first one whose robotsList holds the id. An empty list
     * gives false.
     */
    private fun checkIfOtherContactsOwnRobot(robotId: String, list: List<ContactModel>): Boolean {
        list.forEach { contactModel ->
            if (contactModel.robotsList.contains(robotId)) return true
        }
        return false
    }

    /**
     * Mirrors subscribeToRobotTopic topic by topic. The activity-update topic is dropped
     * separately, by unsubscribeFromActivitiesTopic.
     */
    private fun unsubscribeFromRobotTopic(robotId: String) {
        mqttHandler.unSubscribe(MqttHandlerImpl.Companion.teamysInfoTopic(robotId))
        mqttHandler.unSubscribe(MqttHandlerImpl.Companion.userStatusTopic(robotId))
        mqttHandler.unSubscribe(MqttHandlerImpl.Companion.batteryTopic(robotId))
        mqttHandler.unSubscribe(MqttHandlerImpl.Companion.movementTopic(robotId))
        mqttHandler.unSubscribe(MqttHandlerImpl.Companion.activityStatusTopic(robotId))
    }

    private fun subscribeToRobotActivityStream(robotId: String) {
        mqttHandler.subscribe(MqttHandlerImpl.Companion.activityUpdateTopic(robotId), 0)
    }

    /**
     * Subscribes the robot's five per-robot topics. unsubscribeFromRobotTopic removes the same
     * five.
     */
    fun subscribeToRobotTopic(robotId: String) {
        Timber.d("Subscribe to robot topic $robotId")
        mqttHandler.subscribe(MqttHandlerImpl.Companion.teamysInfoTopic(robotId), 0)
        mqttHandler.subscribe(MqttHandlerImpl.Companion.userStatusTopic(robotId), 0)
        mqttHandler.subscribe(MqttHandlerImpl.Companion.batteryTopic(robotId), 0)
        mqttHandler.subscribe(MqttHandlerImpl.Companion.movementTopic(robotId), 0)
        mqttHandler.subscribe(MqttHandlerImpl.Companion.activityStatusTopic(robotId), 0)
    }
}
