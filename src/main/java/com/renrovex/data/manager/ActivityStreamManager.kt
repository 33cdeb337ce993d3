/*
 * Keeps the user's robot activity feed in a local repository and in memory, filling it from the
 * server and refreshing it on incoming MQTT messages. At construction it reads the stored
 * activities; if that list is empty it saves a getting-started item, fetches each robot's
 * activities from the server, and once that fetch emits, listens for MQTT activity messages that
 * each trigger a refetch for one robot from the message's timestamp. Per-robot server results are
 * gathered in a shared buffer with a countdown field, and the buffer is saved to the repository
 * only when the countdown reaches zero or below. An MQTT connection coming up and a robot id
 * pushed into addedRobotRelay also start fetches. Readers get the current list and then every
 * later non-empty database list through getActivitiesFromDBObs.
 */
package com.renrovex.data.manager

import android.annotation.SuppressLint
import android.content.res.Resources
import com.google.gson.Gson
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.app.mediator.Mediator
import com.renrovex.common.utils.DateUtils
import com.renrovex.data.activitystream.ActivityStreamApi
import com.renrovex.data.activitystream.ActivityStreamRepository
import com.renrovex.data.activitystream.model.ActivityStreamDeleteRequestById
import com.renrovex.data.activitystream.model.ActivityStreamModifyPayload
import com.renrovex.data.activitystream.model.ActivityStreamPayload
import com.renrovex.data.activitystream.model.ActivityStreamRequest
import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import com.renrovex.data.activitystream.model.db.OwnershipObject
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.mqtt.model.MqttMessage
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.network.SessionController
import com.renrovex.network.api.TimestampApi
import com.renrovex.network.mqtt.MqttHandler
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * CheckResult is suppressed because most subscriptions here are started and never kept; only
 * getAllActivitiesSubscription and the incoming-message subscription in compositeDisposable are
 * held.
 */
@SuppressLint("CheckResult")
class ActivityStreamManager(private val gson: Gson,
                            private val res: Resources,
                            private val activityStreamApi: ActivityStreamApi,
                            private val contactsRepository: ContactsRepository,
                            private val robotsRepository: RobotsRepository,
                            private val mediator: Mediator,
                            private val sharedPreferencesManager: SharedPreferencesManager,
                            private val activityStreamRepository: ActivityStreamRepository,
                            private val timestampApi: TimestampApi,
                            private val sessionController: SessionController,
                            private val mqttHandler: MqttHandler) {


    companion object {
        /**
         * Used both as the date of the getting-started item and as a fetch start time meaning the
         * whole history; when the fetch time equals it, getActivitiesFromServer first removes each
         * robot's stored activities.
         */
        private const val FIRST_ACTIVITY_START_TIME: Long = -1L
    }

    /**
     * Countdown of robots whose fetch has not reported yet; reset to the robot count at each
     * server fetch and decremented per response, so with 3 robots it goes 3, 2, 1, 0 and the
     * buffer is saved on the third response. A single MQTT refetch with the counter at 0 takes it
     * to -1, which still saves at once.
     */
    private var activityStreamRobotCount = 0
    /**
     * Robot count of the last server fetch; getActivitiesFromServer only proceeds for a robot list
     * of a different size, so starting at 0 means an empty robot list never starts a fetch.
     */
    private var robotCount = 0

    private val compositeDisposable = CompositeDisposable()
    /**
     * Starts disposed so the first isDisposed check in loadActivityStreamFromDB needs no null
     * handling.
     */
    private var getAllActivitiesSubscription: Disposable = Disposables.disposed()
    /**
     * Holds the last non-empty filtered database list; getActivitiesFromDBObs replays a copy of it
     * to each new subscriber.
     */
    var activitiesList = mutableListOf<ActivityStreamModel>()
    /**
     * Buffer shared by all per-robot fetches of one round; cleared when a round starts and after
     * its contents are saved.
     */
    private var serverActivitiesList = mutableListOf<ActivityStreamModel>()
    /**
     * A relay never terminates on error or completion, so one failed load does not end the stream
     * for readers.
     */
    private val serverUpdateRelay = PublishRelay.create<List<ActivityStreamModel>>()
    /**
     * Each robot id accepted here makes subscribeToNewRobot fetch that robot's full history once a
     * session is active.
     */
    val addedRobotRelay = PublishRelay.create<String>()
    var lastActivityStreamItemDate = sharedPreferencesManager.getLastActivityStreamItemDate()!!

    /**
     * A null item counts as not removed.
     */
    private fun isRemovedItem(item: ActivityStreamModel?): Boolean {
        return item != null && (item.activityType == "removed")
    }

    /**
     * All three calls start subscriptions, so loading and listening begin as soon as the manager
     * is constructed.
     */
    init {
        loadActivityStreamFromDB()
        subscribeToMediator()
        subscribeToNewRobot()
    }

    /**
     * Written to the repository only, not to activitiesList; it carries FIRST_ACTIVITY_START_TIME
     * as its date and an empty url.
     */
    private fun addGettingStartedActivity() {
        val title = res.getString(R.string.getting_started_with_temi_activity)
        val url = ""
        val getStartedObject = ActivityStreamModel(FIRST_ACTIVITY_START_TIME, title, url, "info")
        activityStreamRepository.saveActivityStream(getStartedObject)
    }

    /**
     * Builds a local ownership activity dated now; "add" picks the add template and any other
     * operation, for example "leave", picks the remove template, with the robot name formatted in
     * while ownerName and ownerId are only kept in the OwnershipObject.
     */
    internal fun buildActivityStreamOwnershipObject(ownerName: String?, ownerId: String?, operationType: String, robotId: String?, name: String?): ActivityStreamModel {
        val date = DateTime.now().millis
        val title = when (operationType) {
            "add" -> {
                val template = res.getString(R.string.add_owner_activity)
                String.format(template, name)
            }
            else -> {
                val template = res.getString(R.string.remove_owner_activity)
                String.format(template, name)
            }
        }

        val ownershipObject = OwnershipObject(ownerId, ownerName, operationType)

        return ActivityStreamModel(
                date,
                title,
                ownershipObject,
                "ownership",
                robotId,
                name
        )
    }

    /**
     * Branches are tried in order and the first match wins; all return the item except the
     * ownership branch, whose lookups can end empty and drop it. webContent items and items no
     * branch recognises get date "-1"; for example an "ownership" item with a null ownershipObject
     * and active 1 falls to the last branch and gets date "-1".
     */
    internal fun filterActivityStreamObject(item: ActivityStreamModel): Maybe<ActivityStreamModel> {
        return when {
            item.activityType == "webContent" -> {
                item.date = "-1"
                Maybe.just(item)
            }
            // Any item with a media mime type and a named source passes unchanged, whatever its
            // type, unless it is webContent.
            item.mediaObject?.mimeType != null && item.sourceObject != null && item.sourceObject!!.name != null -> Maybe.just(item)
            item.activityType == "simple" || item.activityType == "info" -> Maybe.just(item)
            (item.activityType == "ownership" && item.ownershipObject != null) -> handleOwnershipMsg(item)
            item.active == -1 || isRemovedItem(item) -> Maybe.just(item)
            else -> {
                item.date = "-1"
                Maybe.just(item)
            }
        }
    }

    /**
     * The subscription is not stored; every list the repository emits either refreshes
     * activitiesList or, when nothing survives the filter, seeds the feed from the server.
     */
    private fun loadActivityStreamFromDB() {
        Timber.d("loadActivityStreamFromDB()")

        activityStreamRepository.allActivityStream()
                .subscribe(
                        { databaseActivityList ->
                            val filteredList = mutableListOf<ActivityStreamModel>()
                            for (activityItem in databaseActivityList) {
                                // This comparison has no effect; only the active flag filters items.
                                activityItem.activityType == "webContent"
                                // Only items flagged active -1 are left out here.
                                if (activityItem.active != -1) {
                                    filteredList.add(activityItem)
                                }
                            }
                            if (filteredList.isNotEmpty()) {
                                activitiesList.clear()
                                activitiesList.addAll(filteredList)
                                // A copy is emitted, so a subscriber's distinctUntilChanged
                                // compares each database change with the list it saw before.
                                serverUpdateRelay.accept(activitiesList.toList())
                            } else {
                                // Disposing the previous fetch leaves at most one pending server
                                // fetch started from this path when several empty lists arrive.
                                if (!getAllActivitiesSubscription.isDisposed) {
                                    getAllActivitiesSubscription.dispose()
                                }
                                addGettingStartedActivity()
                                getAllActivitiesSubscription = getActivitiesFromServer()
                                        .subscribe(
                                                { success ->
                                                    Timber.d("onLoadedFromServer(): size - %d", success.first.size)
                                                    // Incoming MQTT messages are only handled after the
                                                    // first server fetch has emitted and started its
                                                    // per-robot requests.
                                                    subscribeToIncomingActivities()
                                                },
                                                { error -> Timber.e(error, "Error getting all the activities") }
                                        )
                            }
                        },
                        {
                            error -> Timber.e(error, "Loading activity stream error")
                        }
                )
    }

    /**
     * Waits 3 seconds for the robot list to settle, skips lists whose size equals robotCount,
     * pairs the list with the latest stored activity date and takes one pair, so each subscription
     * fetches at most once.
     */
    private fun getActivitiesFromServer(): Flowable<Pair<List<RobotModel>, Long>> {
        return robotsRepository.getRobotsForCurrentUserObs()
                .debounce(3000L, TimeUnit.MILLISECONDS)
                .filter { it.size != robotCount}
                .combineLatest(getLastUpdatedTimestamp())
                .take(1)
                .doOnNext { (robots, fetchTime) ->
                    Timber.d("result robots size ${robots.size} date $fetchTime")
                    // Recorded so a later robot list of the same size does not start another
                    // fetch.
                    robotCount = robots.size
                    Timber.d("Getting activities from server for %s robots", robotCount)
                    activityStreamRobotCount = robots.size
                    serverActivitiesList.clear()
                    robots.forEachIndexed { index, robotModel ->
                        if(fetchTime == FIRST_ACTIVITY_START_TIME){
                            activityStreamRepository.removeActivityStreamByRobot(robotModel.id)
                        }
                        // Staggers requests two robots per second: indexes 0 and 1 start at once,
                        // 2 and 3 after 1 second, 4 after 2 seconds.
                        getRobotActivitiesFromServer(robotModel.id, fetchTime, (index / 2).toLong())
                    }
                    // Disposes the current incoming-message subscription. Each subscriber of this
                    // fetch subscribes again after this emission reaches it, so only one stays active.
                    compositeDisposable.clear()
                }
                .doOnError { error -> Timber.e(error, "Error getting activities from server") }
    }

    private fun getRobotActivitiesFromServer(robotId: String?, fetchTime: Long, delay: Long = 0) {
        if (robotId.isNullOrBlank()) return

        // The millisecond fetch time is sent to the server as a formatted UTC string.
        val formattedFetchTime = DateUtils.formatUtcTimestamp(fetchTime)
        Timber.d("fetchTime $formattedFetchTime, robot $robotId")

        // Only robots the user owns are requested; every error on the way, including the 20 second
        // timeout and an unknown robot in mapActivitiesFromServer, becomes an empty list so the
        // robot still counts as processed.
        robotsRepository.isOwnerOfRobot(robotId)
                .subscribeOn(Schedulers.io())
                .delay(delay, TimeUnit.SECONDS)
                .filter { it }
                .flatMapSingle {
                    activityStreamApi.getActivities(ActivityStreamRequest(robotId, formattedFetchTime))
                            .timeout(20L, TimeUnit.SECONDS)
                }
                .flatMap { mapActivitiesFromServer(it, robotId) }
                .onErrorReturn { error ->
                    Timber.e("onErrorReturn robot $robotId, ${error.localizedMessage}")
                    listOf()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { activities ->
                            activityStreamRobotCount--
                            Timber.d("Processed robots - %d", activityStreamRobotCount)

                            if (activities.isNullOrEmpty()) {
                                Timber.w("Skipping empty activities or removed robot")
                            } else {
                                Timber.d("Robot $robotId has ${activities.size} activities")
                                serverActivitiesList.addAll(activities)
                            }

                            // Zero or below means every robot of the round has reported, so the
                            // buffer can be saved.
                            if (activityStreamRobotCount <= 0) {
                                onFetchedActivitiesFromServer()
                            }
                        },
                        { error -> Timber.e("Getting robot activities error - %s", error.localizedMessage) }
                )
    }

    /**
     * Looks the robot up first, then runs each activity through filterActivityStreamObject;
     * ownership items whose lookups end empty are left out of the list.
     */
    private fun mapActivitiesFromServer(activities: List<ActivityStreamModel>, robotId: String): Single<List<ActivityStreamModel>> {
        return robotsRepository.getRobotById(robotId)
                .flatMapSingle {
                    Timber.d("Mapping ${activities.size} activities of robot $robotId")
                    Observable.fromIterable(activities)
                            .flatMapMaybe { activity -> filterActivityStreamObject(activity) }
                            .toList()
                }
    }

    private fun mapMqttMsg(mqttMessage: MqttMessage): Maybe<ActivityStreamModifyPayload> {
        // The robot id is the second segment of the topic, so "a/R1/b" gives "R1"; an unknown
        // robot ends the Maybe empty and the message is dropped.
        return robotsRepository.getRobotById(mqttMessage.topic.split("/")[1])
                .map {
                    val payloadObject = gson.fromJson(mqttMessage.message, ActivityStreamModifyPayload::class.java)
                    // The parsed payload's robot id is replaced by the id of the robot found in
                    // the repository.
                    payloadObject.robotId = it.id
                    payloadObject
                }
    }

    /**
     * Resolves the owner and robot names of an ownership activity and turns it into a simple activity.
     *
     * @param item of type [ActivityStreamModel].
     *
     * @return [Maybe] instance with single item.
     */
    private fun handleOwnershipMsg(item: ActivityStreamModel): Maybe<ActivityStreamModel> {
        // The type is changed before any lookup, so the item is already "simple" even if the
        // lookups end empty.
        item.activityType = "simple"

        // The payload's owner name is the fallback; a non-empty contact name replaces it.
        var resultOwnerName = item.ownershipObject!!.ownerName

        return contactsRepository.getContactById(item.ownershipObject!!.ownerId!!)
                .map { ownerModel ->
                    if (!ownerModel.name.isNullOrEmpty()) {
                        resultOwnerName = ownerModel.name
                    }
                    return@map resultOwnerName.orEmpty()
                }
                .flatMapMaybe { modifiedOwnerName ->
                    robotsRepository.getRobotModelById(item.robotId!!)
                            .map { robotModel ->
                                if (robotModel.name?.isNotEmpty() == true) {
                                    // The title is only rewritten when the robot has a non-empty
                                    // name; otherwise the item keeps its server title. The robot's
                                    // owner acts as the admin in the text.
                                    item.title = getOwnershipTitle(item.ownershipObject!!, modifiedOwnerName, robotModel.ownerName, robotModel.ownerId)
                                    item.resolvedOwnerName = modifiedOwnerName
                                }
                                return@map item
                            }
                }
    }

    /**
     * Formats ownership string.
     *
     * @param ownershipObject [OwnershipObject] instance.
     * @param ownerName name of owner.
     * @param adminName name of admin.
     * @param adminId id of admin.
     *
     * @return modified text string.
     */
    internal fun getOwnershipTitle(ownershipObject: OwnershipObject, ownerName: String, adminName: String, adminId: String?): String {

        // Picks the wording by who is reading: first whether the affected owner is this client,
        // then whether the robot's admin is this client, else third person. For example the owner
        // being this client with operation "add" gives activity_owner_added_you formatted with the
        // admin name; any operation other than "add" or "remove" uses a "left" template.
        return when {
            ownershipObject.ownerId == sharedPreferencesManager.getClientId() -> {
                when (ownershipObject.operationType) {
                    "add" -> {
                        val template = res.getString(R.string.activity_owner_added_you)
                        String.format(template, adminName)
                    }
                    "remove" -> {
                        val template = res.getString(R.string.activity_owner_remove_you)
                        String.format(template, adminName)
                    }
                    else -> {
                        val template = res.getString(R.string.activity_owner_left_you)
                        String.format(template, adminName)
                    }
                }

            }

            adminId == sharedPreferencesManager.getClientId() -> {
                when (ownershipObject.operationType) {
                    "add" -> {
                        val template = res.getString(R.string.activity_owner_added_admin)
                        String.format(template, ownerName, adminName)
                    }
                    "remove" -> {
                        val template = res.getString(R.string.activity_owner_remove_admin)
                        String.format(template, ownerName, adminName)
                    }
                    else -> {
                        val template = res.getString(R.string.activity_owner_left)
                        String.format(template, ownerName, adminName)
                    }
                }
            }

            else -> {
                when (ownershipObject.operationType) {
                    "add" -> {
                        val template = res.getString(R.string.activity_owner_added)
                        String.format(template, ownerName, adminName)
                    }
                    "remove" -> {
                        val template = res.getString(R.string.activity_owner_removed)
                        String.format(template, ownerName, adminName)
                    }
                    else -> {
                        val template = res.getString(R.string.activity_owner_left)
                        String.format(template, ownerName, adminName)
                    }
                }
            }
        }
    }


    /**
     * Dates are stored as strings of milliseconds and parsed here; distinctUntilChanged stops an
     * unchanged latest activity from emitting the same time again.
     */
    private fun getLastUpdatedTimestamp(): Flowable<Long> {
        return activityStreamRepository.getLatestActivity()
                .subscribeOn(Schedulers.io())
                .distinctUntilChanged()
                .map { it.date!!.toLong() }
    }

    private fun onFetchedActivitiesFromServer() {
        // The returned timestamp value is not read; saving and clearing happen only when this call
        // succeeds.
        timestampApi.getTimestamp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            Timber.i("onFetched - %d", serverActivitiesList.size)

                            // The sorted copy is not used; items are saved in fetch order.
                            serverActivitiesList.sortedWith(compareBy { it.date })

                            serverActivitiesList.forEach {
                                Timber.w("Activity ${it.title} ${it.date}")
                                activityStreamRepository.saveActivityStream(it)
                            }

                            // Cleared after saving so the next round starts from an empty buffer.
                            serverActivitiesList.clear()
                        },
                        { error -> Timber.e("Getting activities error: $error - ${error.message}") }
                )
    }

    /**
     * Sends the activity to the server without saving it locally; the JSON is built first so both
     * outcomes log the same text.
     */
    internal fun publish(model: ActivityStreamModel, robotId: String) {
        val objectId = ActivityStreamPayload(
                robotId, model)
        val logMsg = gson.toJson(model)

        activityStreamApi.postActivityStream(objectId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { Timber.d("Published activity %s", logMsg) },
                        { e -> Timber.e(e, "Failed to publish activity %s", logMsg) }
                )
    }

    /**
     * Deletes on the server only; the local copy stays until the repository changes.
     */
    fun deleteActivity(activityStreamModel: ActivityStreamModel) {
        val requestModel = ActivityStreamDeleteRequestById(activityStreamModel.id, activityStreamModel.robotId!!)
        val logMsg = gson.toJson(activityStreamModel)

        activityStreamApi.deleteActivityById(requestModel)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { Timber.d("Deleted activity %s", logMsg) },
                        { Timber.e(it, "Failed to delete activity %s", logMsg) }
                )
    }

    //Publishes owners to activity stream
    fun publishActivityStreamMsgs(ownerIds: List<String>, robotId: String, type: String, delay: Boolean) {
        // Publishes one ownership activity per owner id, with no owner name, optionally after 3
        // seconds; an unknown robot ends the lookup empty and nothing is published.
        robotsRepository.getRobotById(robotId)
                .delay(if(delay) 3 else 0, TimeUnit.SECONDS)
                .subscribe(
                        { robot ->
                            for (ownerId in ownerIds) {
                                val model = buildActivityStreamOwnershipObject(null, ownerId, type, robotId, robot.name)
                                publish(model, robotId)
                            }
                        },
                        { error -> Timber.e(error, "Failed to publish activity stream messages") }
                )
    }

    /**
     * The subscription goes into compositeDisposable, which getActivitiesFromServer clears at the
     * start of each fetch, so each fetch's subscriber then subscribes again.
     */
    private fun subscribeToIncomingActivities() {

        mqttHandler.observeActivityStream()
                .subscribeOn(Schedulers.io())
                .doOnNext { Timber.d("Incoming activity message on %s", it.topic) }
                .flatMapMaybe { mapMqttMsg(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            Timber.d("mqtt passed - %b", (it != null))
                            if (it != null) {
                                // Each message refetches only its robot, from the timestamp
                                // carried in the message converted to milliseconds.
                                val timestampAsMilliSec = DateUtils.parseUtcToMillis(it.activityStreamUpdateRequest.timestamp)
                                getRobotActivitiesFromServer(it.robotId, timestampAsMilliSec)
                            }
                        },
                        { error -> Timber.e(error, "Error handling incoming activities") }
                )
                .addTo(compositeDisposable)
    }

    /**
     * Hooks to the mediator events.
     */
    private fun subscribeToMediator() {
        // Each connection state change cancels the previous inner chain through switchMap, so a
        // fetch still in its 3 second debounce is dropped and a connected state starts a fresh
        // one; each emitted fetch subscribes to incoming messages again.
        Timber.d("subscribeToMediator()")

        mediator.observeMqttHandler()
                .subscribeOn(Schedulers.io())
                .switchMap { it.observeConnectionState().toFlowable(BackpressureStrategy.LATEST) }
                .filter { it }
                .switchMap { getActivitiesFromServer() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { subscribeToIncomingActivities() },
                        { error -> Timber.e(error, "Error subscribing to mediator") }
                )
    }

    private fun subscribeToNewRobot() {
        // Robot ids arriving within one second of an accepted one are dropped, and each accepted
        // id asks the session for a JWT refresh.
        val addRobotFlowable = addedRobotRelay.toFlowable(BackpressureStrategy.LATEST)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .doOnNext { sessionController.jwtRequireRefreshRelay.accept(true) }

        // Emits true once, either immediately when a session is already active or on the first
        // granted access, then completes.
        val tokenFlowable = sessionController.accessGrantedRelay
                .startWith(sessionController.isSessionActive())
                .filter { it }
                .take(1)
                .toFlowable(BackpressureStrategy.LATEST)

        // combineLatest waits for an active session; after that every accepted robot id fetches
        // that robot's whole history, and an empty id is skipped.
        addRobotFlowable.combineLatest(tokenFlowable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { if (it.first.isNotEmpty()) getRobotActivitiesFromServer(it.first, FIRST_ACTIVITY_START_TIME) },
                        { error -> Timber.e(error, "Error getting new robot activities") }
                )
    }

    /**
     * Saved locally only, dated now, and not published to the server.
     */
    fun addJoinActivity(roboName: String, robotId: String) {
        val item = ActivityStreamModel(DateTime.now().millis,
                String.format(res.getString(R.string.activity_join), roboName),
                robotId,
                "simple")
        activityStreamRepository.saveActivityStream(item)
    }

    fun deleteInactiveActivities() {
        activityStreamRepository.deleteInactiveActivities()
    }

    fun getActivitiesFromDBObs(): Flowable<List<ActivityStreamModel>> {
        // fromCallable runs at subscribe time, so each subscriber first gets a copy of the current
        // list, which is empty if nothing has loaded yet, then every relay update; LATEST keeps
        // only the newest list for a slow consumer.
        return serverUpdateRelay.hide().startWith(Observable.fromCallable { activitiesList.toList() }).toFlowable(BackpressureStrategy.LATEST)
    }
}
