/*
 * Gathers the MQTT topics of every stored robot and known contact, asks a REST endpoint for the
 * retained messages on those topics, and writes what comes back into the robot repository and the
 * robot status manager. The work is one Rx chain built in onCreate: robots and then contacts
 * supply the topic list, the first non-blank broker URL picks the REST host, and each returned
 * topic is routed by its pattern. Robots of the current user without a project id then get one
 * looked up and saved. Only after that step does the bulk write of parsed robots and status
 * messages run. Three local lists are filled as side effects along the chain, so they are complete
 * only when the subscriber runs.
 */
package com.renrovex.feature.sync

import android.content.Context
import android.content.Intent
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renrovex.app.RemoteamyApplication
import com.renrovex.app.mediator.Mediator
import com.renrovex.common.service.BaseService
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.mqtt.model.MqttMessage
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.info.TemiInfoApi
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import com.renrovex.temimessaging.Robot
import com.renrovex.temimessaging.mqtt.MqttCommons
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * SyncRetainedMsgsService is a background service responsible for:
 * - Syncing all robots' data from the MQTT broker.
 */

class SyncRetainedMsgsService : BaseService() {

    companion object {
        /**
         * Work starts in onCreate, so calling this while the service is already running reaches
         * only onStartCommand and does not begin a new sync.
         */
        fun start(context: Context) {
            context.startService(Intent(context, SyncRetainedMsgsService::class.java))
        }

        /**
         * Writes the parsed robots together with the collected status messages. When no robot info
         * entry was parsed, nothing is written and the status messages are dropped as well.
         */
        private fun syncRobotsBulk(
                robots: java.util.ArrayList<Robot>,
                self: SyncRetainedMsgsService,
                ro: ArrayList<MqttMessage>
        ) {
            if (robots.size > 0) {
                self.robotsRepository.updateRobotBulk(robots, ro)
            } else {
                Timber.w("Cannot sync robots")
            }
        }
    }

    @Inject lateinit var mediator: Mediator
    @Inject lateinit var contactsRepository: ContactsRepository
    @Inject lateinit var robotsRepository: RobotsRepository
    @Inject lateinit var gson: Gson
    @Inject lateinit var mqttDelegateApi: MqttDelegateApi
    @Inject lateinit var robotStatusManager: RobotStatusManager
    @Inject lateinit var temiInfoApi: TemiInfoApi
    @Inject lateinit var rxSharedPreferences: RxSharedPreferences
    /**
     * Holds the single sync subscription made in handleSyncRetainedMsgs.
     */
    private val disposables = CompositeDisposable()
    /**
     * Assigned from the mediator in onCreate.
     */
    lateinit var mqttHandler: MqttHandler

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent): Nothing? = null

    override fun injectDependencies() {
        RemoteamyApplication.getServiceComponent(this).inject(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Read after super.onCreate, which comes before the chain that uses the injected fields.
        mqttHandler = mediator.getMqttHandler()

        handleSyncRetainedMsgs()
    }

    fun handleSyncRetainedMsgs() {
        // Shared by the lambdas below: topicList is built before the request, robots and
        // statusMsgs are filled while the response is parsed.
        val topicList = ArrayList<String>()
        val robots = java.util.ArrayList<Robot>()

        val statusMsgs = java.util.ArrayList<MqttMessage>()

        robotsRepository.getAllRobots().subscribeOn(Schedulers.io())
                .doOnSuccess { Timber.d("robotList size = %s", it.size) }
                .doOnSuccess {
                    if (it.isNotEmpty()) {
                        it.forEach {
                            // Five topics per robot, plus one per contact below. For example, 3
                            // robots and 2 contacts give 17 topics.
                            topicList.add(MqttHandlerImpl.teamysInfoTopic(it.id))
                            topicList.add(MqttHandlerImpl.userStatusTopic(it.id))
                            topicList.add(MqttHandlerImpl.batteryTopic(it.id))
                            topicList.add(MqttHandlerImpl.movementTopic(it.id))
                            topicList.add(MqttHandlerImpl.activityStatusTopic(it.id))
                        }
                    }
                }.flatMap { contactsRepository.getKnownContactsSingle() }
                .doOnSuccess { Timber.d("contacts size = %s", it.size) }
                .doOnSuccess {
                    if (it.isNotEmpty()) {
                        it.forEach {
                            topicList.add(
                                    MqttHandlerImpl.userInfoTopic(
                                            it.clientId
                                    )
                            )
                        }
                    }
                }
                .toFlowable()
                .doOnNext { Timber.d("Topics build, all robot events") }
                .combineLatest(
                        rxSharedPreferences.getString(
                                "serverMqttBaseUrl"
                        ).asObservable(
                        ).toFlowable(BackpressureStrategy.LATEST)
                                .filter { it.isNotBlank() }
                                .distinctUntilChanged()
                                .doOnNext { Timber.d("Env switch $it") }
                )
                // The setting's stream never ends, and the robots are written only when the chain
                // completes: one sync per start (every MQTT connect starts the service again).
                .take(1)
                .flatMapSingle {
                    // With no robots and no contacts the network call is skipped, and an empty
                    // object flows on, so nothing is parsed.
                    if (topicList.isNotEmpty()) {
                        // The API host depends on which broker environment is selected
                        val host =
                                if (ServerHosts.chinaMqttUrl == it.second) {
                                    // it.second is the preference value; it.first, the contacts
                                    // list, is not used here.
                                    ServerHosts.chinaRestUrl
                                } else {
                                    ServerHosts.globalRestUrl
                                }
                        Timber.i("Get retained topics 2 $host")
                        // A failed request is logged and replaced by an empty object, so the chain
                        // still goes on to the project id step and the bulk write.
                        mqttDelegateApi.getRetainedTopics(
                                MqttDelegateApi.MultipleTopics(topicList), host
                        ).subscribeOn(Schedulers.io())
                                .map { it.result.asJsonObject }.doOnError {
                                    Timber.d(
                                            it,
                                            "Failed to get retained msg $topicList"
                                    )
                                }.onErrorReturnItem(JsonObject())
                    } else {
                        Single.just(JsonObject())
                    }
                }
                .flatMapSingle { js ->
                    Timber.d("Sync topics size: " + js.keySet().size)
                    // Each retained topic is routed by pattern. An entry that fails to parse is
                    // logged and skipped, and the remaining entries are still handled.
                    Flowable.fromIterable(js.keySet()).doOnNext { topic ->
                        try {
                        when {
                            MqttCommons.isTopicMatch(
                                    "teamys/%s/info",
                                    topic
                            ) -> {
                                // The retained value is a JSON string holding the robot's info,
                                // which Gson parses into a Robot.
                                robots.add(
                                        gson.fromJson(
                                                js[topic].asString,
                                                Robot::class.java
                                        )
                                )
                            }

                            MqttCommons.isTopicMatch(
                                    "temi/%s/activityStatus",
                                    topic
                            ) -> {
                                // The robot id is the second path segment, e.g.
                                // "temi/abc/activityStatus" gives "abc". A value that fails to
                                // parse becomes null and is skipped without a log line.
                                topic.split("/").getOrNull(1)?.let { robotId ->
                                    val actStatus = try {
                                        gson.fromJson(
                                                js[topic].asString,
                                                ActivityStatus::class.java
                                        )
                                    } catch (e: Exception) {
                                        null
                                    }
                                    actStatus?.let { robotStatusManager.setActivityStatus(robotId, it) }
                                }
                            }

                            MqttCommons.isTopicMatch(
                                    "temi/%s/events/battery",
                                    topic
                            ) -> {
                                // Battery and movement values are passed on raw, wrapped with
                                // their topic, for the status manager to parse.
                                robotStatusManager.handleRetainedBatteryInfo(
                                        MqttMessage(
                                                topic,
                                                js[topic].asString
                                        )
                                )
                            }

                            MqttCommons.isTopicMatch(
                                    "temi/%s/events/movement",
                                    topic
                            ) -> {
                                robotStatusManager.handleRetainedNavigationInfo(
                                        MqttMessage(
                                                topic,
                                                js[topic].asString
                                        )
                                )
                            }

                            else -> {
                                // Any topic matching none of the four patterns lands here. A value
                                // starting with a quote has every quote removed, so "\"online\""
                                // becomes "online"; other values keep any inner quotes.
                                var msg = js[topic].asString
                                if (msg.startsWith("\"")) {
                                    msg = msg.replace("\"", "")
                                }

                                statusMsgs.add(MqttMessage(topic, msg))
                            }
                        }
                        } catch (e: Exception) {
                            // Also catches the exception Gson throws when asString is read from a
                            // value that is an object or array rather than a primitive.
                            Timber.w(e, "Failed to parse retained msg %s", topic)
                        }
                    }.toList().onErrorReturnItem(emptyList()).doOnSuccess {
                        Timber.d("Synced topics size: " + it.size)
                    }
                }
                .flatMapCompletable {
                    // Runs after the retained messages are handled, and looks up missing project
                    // ids for the current user's robots.
                    robotsRepository.getRobotsForCurrentUserSingle()
                            .map { it.filter { it.projectId.isNullOrBlank() } }
                            .flatMap { noProjectRobots ->
                                Timber.d("No project robots size ${noProjectRobots.size}")
                                if (noProjectRobots.isNotEmpty()) {
                                    temiInfoApi.getTemiInfo(
                                            TemiInfoApi.TemiInfoRequestBody(
                                                    noProjectRobots.map { it.id }
                                            )
                                    ).map {
                                        // Robots missing from the response get a null projectId
                                        // from the map lookup.
                                        val robotMap =
                                                it.map { it.id to it.projectId }.toMap()
                                        for (robot in noProjectRobots) {
                                            robot.projectId = robotMap[robot.id]
                                        }
                                        noProjectRobots
                                    }
                                } else {
                                    Single.just(noProjectRobots)
                                }
                            }
                            .flatMapCompletable {
                                Timber.d("Update robot project ids, for robot size ${it.size}")
                                if (it.isNotEmpty()) {
                                    // Saves every robot that lacked a project id, including those
                                    // whose lookup still returned none.
                                    robotsRepository.updateRobots(it.toMutableList())
                                } else {
                                    Completable.complete()
                                }
                            }
                            .doOnError { Timber.d(it, "Failed to sync project ids") }
                            .onErrorComplete()
                }
                .subscribe({
                    // Runs once the project id step completes, with the lists as filled during
                    // parsing.
                    syncRobotsBulk(
                            robots, this, statusMsgs
                    )
                }, {
                    // Reached when an earlier step fails, such as loading robots or contacts, and
                    // then nothing is written.
                    Timber.d(it, "Failed to sync retained msg")
                })
                .addTo(disposables)
        // Called as soon as the chain is subscribed, while the chain itself is still running on io
        // threads.
        stopSelf()
    }

    override fun onStartCommand(
            intent: Intent,
            flags: Int,
            startId: Int
    ): Int {
        // The service is not recreated after being killed; all the work happens in onCreate.
        return START_NOT_STICKY
    }
}
