/*
 * Dispatches MQTT traffic between a shared MqttManager and the rest of the app, which reads it
 * through typed streams. Every arrived message runs through handleIncomingMessage, which matches
 * the topic against a fixed list of patterns, parses the payload and pushes it into one relay. The
 * observe methods expose those relays read-only. Subscriptions, connection and disconnection all
 * go through the manager. Topics that subscribed successfully are kept in subscribedTopics and
 * saved to TopicsRepository so later requests can skip them. initHandler, run from the
 * constructor, wires the incoming stream, the connection-state stream and a reconnect whenever the
 * stored MQTT server URL changes.
 */
package com.renrovex.network.mqtt

import android.content.Context
import android.text.TextUtils
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.data.launcherconnection.model.event.LocationEvent
import com.renrovex.data.launcherconnection.model.event.PositionEvent
import com.renrovex.data.manager.MarketPinCode
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.map.model.MapDisplayResponse
import com.renrovex.data.mqtt.TopicsRepository
import com.renrovex.data.mqtt.model.MqttMessage
import com.renrovex.data.owners.model.AddRemoveOwnersRequest
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.feature.sync.SyncRetainedMsgsService
import com.renrovex.network.SessionController
import com.renrovex.temimessaging.Robot
import com.renrovex.temimessaging.SharedInfo
import com.renrovex.temimessaging.VolumeInfo
import com.renrovex.temimessaging.mqtt.MqttCommons
import com.renrovex.temimessaging.mqtt.MqttManager
import com.renrovex.temimessaging.mqtt.MqttMsg
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * MQTT handler to handle all MQTT services used within the app.
 */
class MqttHandlerImpl(
    private var sharedPreferencesManager: SharedPreferencesManager,
    private var mqttManager: MqttManager,
    private var context: Context,
    private var gson: Gson,
    private var robotsRepository: RobotsRepository,
    private var topicsRepository: TopicsRepository,
    private var insecureRetrofit: Retrofit,
    private var approovRetrofit: Retrofit,
    private var sessionController: SessionController,
    private val rxSharedPreferences: RxSharedPreferences
) : MqttHandler {
    /**
     * Every PublishRelay below delivers only messages that arrive after a subscriber attaches;
     * nothing is replayed to late subscribers.
     */
    private val temiTopicRelay: PublishRelay<Robot> = PublishRelay.create()
    private val temiStatusRelay: PublishRelay<MqttMessage> = PublishRelay.create()
    private val userInfoRelay: PublishRelay<MqttMessage> = PublishRelay.create()
    private val ownersTopicRelay: PublishRelay<AddRemoveOwnersRequest> = PublishRelay.create()
    /**
     * Starts at false and replays the latest value, so a new observer learns the current
     * connection state at once.
     */
    private val mqttConnectedRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    private val activityStreamTopicRelay: PublishRelay<MqttMessage> = PublishRelay.create()
    private val mapDisplayRelay: PublishRelay<MapDisplayResponse> = PublishRelay.create()
    /**
     * Has no initial value but replays the most recent maintenance signal to each new observer.
     */
    private val maintenanceTopicRelay: BehaviorRelay<String> = BehaviorRelay.create()
    private val marketRelay: PublishRelay<MarketPinCode> = PublishRelay.create()
    private val volumeInfoRelay: PublishRelay<VolumeInfo> = PublishRelay.create()
    private val batteryInfoRelay: PublishRelay<MqttMessage> = PublishRelay.create()
    private val navigationInfoRelay: PublishRelay<MqttMessage> = PublishRelay.create()
    private val locationEventRelay: PublishRelay<LocationEvent> = PublishRelay.create()
    private val positionEventRelay: PublishRelay<PositionEvent> = PublishRelay.create()
    private val activityStatusRelay: PublishRelay<MqttMessage> = PublishRelay.create()
    private val telepresenceAvailabilityRelay: PublishRelay<MqttMessage> = PublishRelay.create()
    private val temiVersionUpdatedRelay: PublishRelay<MqttMessage> = PublishRelay.create()
    private val organizationUpdatedRelay: PublishRelay<MqttMessage> = PublishRelay.create()

    /**
     * Topics with a completed subscribe call, mirrored to TopicsRepository; subscribe and
     * subscribeAll consult it to skip topics already held.
     */
    private var subscribedTopics = mutableSetOf<String>()
    /**
     * Compared against incoming topics in handleIncomingMessage; nothing in this class assigns it.
     */
    private var mapDisplayTopic: String? = null
    /**
     * Set once a disconnect starts and cleared in onDisconnected; observeTimestamps reads it to
     * choose its delay.
     */
    private var connecting = false
    private var reconnectEnabled = true
    /**
     * JSON of the last user info published, so sendUserInfoTask republishes only when the info
     * changes.
     */
    private var lastUserInfo: String = ""
    /**
     * Set when the server URL changes so the next resetConnection initializes the manager again
     * even though it is already initialized.
     */
    private var needsReinitialize = false
    private val disposables = CompositeDisposable()

    init {
        // Runs on construction, so incoming messages and connection changes are handled before any
        // connect call.
        initHandler()
    }

    override fun getStatus(): String {
        return mqttManager.currentUserStatus
    }

    fun resetState() {}

    /**
     * The first pattern that matches decides the relay, so the order of the branches matters when
     * two patterns could match one topic. JSON errors from branches without their own try
     * propagate to the catch in initHandler and drop that message.
     */
    fun handleIncomingMessage(topic: String, msg: String) {
        // A topic with no level separator cannot match any of the patterns, so it is ignored
        // before any matching.
        if (!topic.contains("/")) return
        if (MqttCommons.isTopicMatch("teamys/%s/info", topic)) {
            try {
                val robot = gson.fromJson(msg, Robot::class.java)
                // Name is cleaned before emitting so observers never see line breaks or edge
                // whitespace.
                trimRobotName(robot)
                temiTopicRelay.accept(robot)
            } catch (e: JsonSyntaxException) {
                Timber.d(e, "Parsing JSON Error")
            }
        } else if (MqttCommons.isTopicMatch("users/%s/status", topic)) {
            // Removes every double quote, so a payload of "online" wrapped in quotes is emitted as
            // online.
            val status = if (msg.contains("\"")) msg.replace("\"", "") else msg
            temiStatusRelay.accept(MqttMessage(topic, status))
        } else if (MqttCommons.isTopicMatch("users/%s/info", topic)) {
            userInfoRelay.accept(MqttMessage(topic, msg))
        } else if (MqttCommons.isTopicMatch("users/%s/notify", topic)) {
            // Only notifications whose topic contains this client's ID are parsed and forwarded;
            // others are silently dropped.
            if (topic.contains(sharedPreferencesManager.getClientId())) ownersTopicRelay.accept(
                gson.fromJson(msg, AddRemoveOwnersRequest::class.java)
            )
        } else if (MqttCommons.isTopicMatch("robots/%s/activity/update", topic)) {
            activityStreamTopicRelay.accept(MqttMessage(topic, msg))
        } else if (MqttCommons.isTopicMatch(mapDisplayTopic, topic)) {
            mapDisplayRelay.accept(gson.fromJson(msg, MapDisplayResponse::class.java))
        } else if (MqttCommons.isTopicMatch("maintenance/%s", topic) && !TextUtils.isEmpty(msg)) {
            maintenanceTopicRelay.accept("")
        } else if (MqttCommons.isTopicMatch(
                "users/%s/marketplace/iam/pincode",
                topic
            )
        ) {
            marketRelay.accept(gson.fromJson(msg, MarketPinCode::class.java))
        } else if (MqttCommons.isTopicMatch(
                "temi/%s/events/battery",
                topic
            )
        ) {
            batteryInfoRelay.accept(MqttMessage(topic, msg))
        } else if (MqttCommons.isTopicMatch(
                "robots/%s/volume/event",
                topic
            )
        ) {
            volumeInfoRelay.accept(gson.fromJson(msg, VolumeInfo::class.java))
        } else if (MqttCommons.isTopicMatch(
                "temi/%s/events/locations",
                topic
            )
        ) {
            locationEventRelay.accept(gson.fromJson(msg, LocationEvent::class.java))
        } else if (MqttCommons.isTopicMatch(
                "temi/%s/events/movement",
                topic
            )
        ) {
            navigationInfoRelay.accept(MqttMessage(topic, msg))
        } else if (MqttCommons.isTopicMatch(
                "temi/%s/events/position",
                topic
            )
        ) {
            Timber.d("Got position message $msg")
            // Parsed before logging completes nothing else, so a malformed position payload throws
            // to the caller and emits nothing.
            val positionEvent: PositionEvent = gson.fromJson(msg, PositionEvent::class.java)
            positionEventRelay.accept(positionEvent)
        } else if (MqttCommons.isTopicMatch(
                "temi/%s/activityStatus",
                topic
            )
        ) {
            Timber.d("Got activity status message $msg")
            activityStatusRelay.accept(MqttMessage(topic, msg))
        } else if (MqttCommons.isTopicMatch(
                "temi/%s/events/telepresence/availability",
                topic
            )
        ) {
            Timber.i("Got temi telepresence availability message $msg")
            telepresenceAvailabilityRelay.accept(MqttMessage(topic, msg))
        } else if (MqttCommons.isTopicMatch(
                "temi/%s/version/updated",
                topic
            )
        ) {
            Timber.i("Got temi version updated message $msg")
            temiVersionUpdatedRelay.accept(MqttMessage(topic, msg))
        } else if (MqttCommons.isTopicMatch(
                "organization/%s/updated",
                topic
            )
        ) {
            Timber.i("Got organization updated message $msg")
            organizationUpdatedRelay.accept(MqttMessage(topic, msg))
        }
    }

    override fun isConnected(): Boolean {
        return mqttManager.isClientConnected
    }

    /**
     * The manager's result is subscribed here and the subscription is not kept, so a publish
     * cannot be cancelled; failures are only logged.
     */
    fun publish(topic: String, message: String, qos: Int, shouldRetain: Boolean, forceUpdate: Boolean) {
        Timber.d("publish to topic - %s", topic)
        mqttManager.publish(topic, message, qos, shouldRetain, forceUpdate)
            .subscribe({
                onPublishComplete()
            }) { throwable: Throwable ->
                Timber.e(throwable)
            }
    }

    /**
     * Runs the work on the IO scheduler, since it reads the robot repository and preferences.
     */
    fun sendUserInfo(withPic: Boolean) {
        Completable.fromAction { sendUserInfoTask(withPic) }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun sendUserInfoTask(withPic: Boolean) {
        val robotsIds = robotsRepository.getAllRobotsIds()
        // The picture URL is included only when requested and non-empty; otherwise the field is
        // null.
        val currentSharedInfo = SharedInfo(
            sharedPreferencesManager.getUserName(),
            if (withPic &&
                !TextUtils.isEmpty(sharedPreferencesManager.getUserPicUrl())
            ) sharedPreferencesManager.getUserPicUrl() else null,
            robotsIds,
            sharedPreferencesManager.getUserEmail()
        )
        val userInfo = gson.toJson(currentSharedInfo)
        // Publishes only when the serialized info differs from the last one sent, which avoids
        // repeated retained publishes of the same data.
        if (userInfo != lastUserInfo) {
            val userInfoTopic = "users/%s/info".format(sharedPreferencesManager.getClientId())
            // QoS 2 and retained, so the broker keeps this info for clients that subscribe later.
            publish(userInfoTopic, userInfo, 2, shouldRetain = true)
            lastUserInfo = userInfo
        }
    }

    private fun onPublishComplete() {}
    private fun onPublishBytesComplete() {}
    private fun onUnsubscribeComplete() {}
    /**
     * Pushes false to the connection relay only when reconnect is disabled; connecting is cleared
     * either way so the next disconnect is not delayed.
     */
    private fun onDisconnected() {
        if (!reconnectEnabled) {
            mqttConnectedRelay.accept(false)
        }
        connecting = false
        Timber.d("onDisconnected")
    }

    override fun observeRobots(): Observable<Robot> {
        return temiTopicRelay.hide()
    }

    override fun observeTemiStatus(): Observable<MqttMessage> {
        return temiStatusRelay.hide()
    }

    override fun observeOwnerRequests(): Observable<AddRemoveOwnersRequest> {
        return ownersTopicRelay.hide()
    }

    override fun observeConnectionState(): Observable<Boolean> {
        return mqttConnectedRelay.hide()
    }

    override fun observeActivityStream(): Observable<MqttMessage> {
        return activityStreamTopicRelay.hide()
    }

    override fun observeMaintenance(): Observable<String> {
        return maintenanceTopicRelay.hide()
    }

    override fun observeMarketPinCode(): Observable<MarketPinCode> {
        return marketRelay.hide()
    }

    override fun observeVolumeInfo(): Observable<VolumeInfo> {
        return volumeInfoRelay.hide()
    }

    override fun observeBatteryInfo(): Observable<MqttMessage> {
        return batteryInfoRelay.hide()
    }

    override fun observeLocationEvents(): Observable<LocationEvent> {
        return locationEventRelay.hide()
    }

    override fun observeNavigationInfo(): Observable<MqttMessage> {
        return navigationInfoRelay.hide()
    }

    override fun observePositionEvents(): Observable<PositionEvent> {
        return positionEventRelay.hide()
    }

    /**
     * LATEST keeps only the newest pending message when a consumer falls behind; the same holds
     * for the other Flowable observers below.
     */
    override fun observeActivityStatus(): Flowable<MqttMessage> {
        return activityStatusRelay.hide().toFlowable(BackpressureStrategy.LATEST)
    }

    override fun observeTelepresenceAvailability(): Flowable<MqttMessage> {
        return telepresenceAvailabilityRelay.hide().toFlowable(BackpressureStrategy.LATEST)
    }

    override fun observeTemiVersionUpdated(): Flowable<MqttMessage> {
        return temiVersionUpdatedRelay.hide().toFlowable(BackpressureStrategy.LATEST)
    }

    override fun observeOrganizationUpdated(): Flowable<MqttMessage> {
        return organizationUpdatedRelay.hide().toFlowable(BackpressureStrategy.LATEST)
    }

    override fun handleRawMessage(message: String) {
        // Sends the raw message unchanged to this client's own status topic, retained at QoS 2.
        val topic = "users/%s/status".format(sharedPreferencesManager.getClientId())
        publish(topic, message, 2, shouldRetain = true)
    }

    fun cacheTopic(topic: String) {
        // Locked on the set itself so the cache update and the repository save happen together
        // with respect to cacheTopicsTask.
        synchronized(subscribedTopics) {
            subscribedTopics.add(topic)
            // The save is fire-and-forget; its result is not observed.
            topicsRepository.saveTopic(topic).subscribe()
        }
    }

    override fun sendUserInfoWithPicture() {
        sendUserInfo(true)
    }

    override fun disconnect() {
        // The timer delays by 2000 ms when a disconnect is already in progress and by 0 ms
        // otherwise, so back-to-back calls are spaced out.
        observeTimestamps().subscribe {
            // Marked inside the timer callback, so the delay applies to calls made after this one
            // starts.
            connecting = true
            reconnectEnabled = true
            Timber.d("Disconnect from MQTT")
            mqttManager.disconnect().subscribe({ onDisconnected() }) {
                    throwable ->
                Timber.d(throwable, "Failed to disconnect")
            }
        }
    }

    override fun subscribe(topic: String, qos: Int, forceUpdate: Boolean) {
        Timber.d("subscribe to topic - %s", topic)
        // Subscribes when the topic is not cached or when forceUpdate is set; only a cached topic
        // without forceUpdate is skipped.
        if (!(subscribedTopics.contains(topic) && !forceUpdate)) {
            mqttManager.subscribe(topic, qos).subscribe(
                {
                    // The topic is cached only after the broker subscription succeeds, so a failed
                    // subscribe can be retried.
                    cacheTopicTask(topic)
                }
            ) { throwable: Throwable ->
                Timber.e(throwable)
            }
        } else {
            Timber.d("Skipping already subscribed topic %s", topic)
        }
    }

    private fun cacheTopicTask(topic: String) {
        cacheTopic(topic)
    }

    // Strips line breaks, then leading and trailing whitespace, from the robot's name
    private fun trimRobotName(robot: Robot) {
        var name = robot.name
        // Removes newline characters first. For example, two spaces, Bob, a space and a newline
        // become two spaces, Bob and a space.
        name = name.replace("\\n".toRegex(), "")
        var st = 0
        var end = name.length - 1
        var isValid = false
        // Scans from the start until the first character above code 32, then scans back from the
        // end to the last such character. In the example, st stops at 2 and end at 4, giving Bob.
        while (st <= end) {
            val index = if (!isValid) st else end
            val value = if (name[index].code <= 32) 1 else 0
            if (!isValid) {
                if (value != 0) st++ else isValid = true
            } else {
                if (value == 0) break
                end--
            }
        }
        // For an empty or all-whitespace name st ends past end, so the result is an empty string.
        robot.name = name.subSequence(st, end + 1).toString()
    }

    override fun observeTimestamps(): Flowable<Long> {
        // Emits once after the delay. Callers use it as a gate rather than for its value.
        return Flowable.timer(
            (if (connecting) 2000 else 0).toLong(), TimeUnit.MILLISECONDS
        )
    }

    override fun connectRegisteredUser(clientId: String) {
        Timber.i("MQTT- connectRegisteredUser " + clientId + ", " + sharedPreferencesManager.getBaseMqttServerUrl())
        resetState()
        // An initialized manager means a connection was already set up, so this call does nothing
        // further.
        if (mqttManager.isInitialized) {
            return
        }
        // Both Retrofit instances are rebuilt with the stored REST server URL as the base URL
        // before being passed to the manager.
        mqttManager.initialize(
            context, clientId, false,
            REGION_ID, sharedPreferencesManager,
            insecureRetrofit.newBuilder().baseUrl(sharedPreferencesManager.getRestServerUrl())
                .build(),
            approovRetrofit.newBuilder().baseUrl(sharedPreferencesManager.getRestServerUrl())
                .build(),
            emptyMap()
        )
        // Success subscribes this client's own topics. The connection relay is updated by the
        // connection stream wired in initHandler, not by this call.
        mqttManager.connect()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { onConnectRegisteredUserDisposed() }
            .subscribe({
                onConnectedSubscribe()
            }) { throwable: Throwable? ->
                Timber.w("Failed to reconnect, possibly already connected")
            }
            .addTo(disposables)
    }

    private fun onConnectedSubscribe() {
        val maintenanceTopic =
            String.format("maintenance/%s", sharedPreferencesManager.getClientId())
        // QoS 1 and not forced, so a cached maintenance subscription is reused.
        subscribe(maintenanceTopic, 1)
        val pinCodeTopic =
            String.format("users/%s/marketplace/iam/pincode", sharedPreferencesManager.getClientId())
        // Forced, so the pin-code topic is subscribed again on every connect even when cached.
        subscribe(pinCodeTopic, 0, true)
    }

    private fun onConnectRegisteredUserDisposed() {
        Timber.d("connectRegisteredUser disposed")
    }

    override fun resetConnection() {
        Timber.d("MQTT- reConnect " + sharedPreferencesManager.getBaseMqttServerUrl())
        // Initializes only when the manager is not yet set up or a server URL change has requested
        // it; the flag is cleared first so it applies once.
        if (!mqttManager.isInitialized || needsReinitialize) {
            needsReinitialize = false
            mqttManager.initialize(
                context,
                sharedPreferencesManager.getClientId(),
                false,
                REGION_ID,
                sharedPreferencesManager,
                insecureRetrofit,
                approovRetrofit,
                emptyMap()
            )
        }
        // Kept in disposables, so a later initHandler call clears this pending connect as well.
        mqttManager.connect()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { onReconnectDisposed() }
            .subscribe({
                onConnectSuccess()
            }) { throwable: Throwable? ->
                Timber.w("Failed to reconnect, possibly already connected")
            }
            .addTo(disposables)
    }

    private fun onConnectSuccess() {
        Timber.i("Connect MQTT success 1")
        onMqttConnected()
        // Auto-reconnect is switched back on after a successful connect; the URL-change flow in
        // initHandler switches it off before disconnecting.
        mqttManager.enableAutoReconnect(true)
    }

    private fun onMqttConnected() {
        Timber.d("Mqtt Connected")
        mqttConnectedRelay.accept(true)
        // Every path that reports a connection also starts the retained-message sync service.
        SyncRetainedMsgsService.start(context)
    }

    private fun onReconnectDisposed() {
        Timber.i("reconnect disposed")
    }

    override fun publish(topic: String, message: String, qos: Int, shouldRetain: Boolean) {
        Timber.d("publish to topic - %s", topic)
        Timber.d("Message - %s", message)
        // Routes to the five-argument overload with forceUpdate false.
        publish(topic, message, qos, shouldRetain = shouldRetain, forceUpdate = false)
    }

    override fun subscribe(topic: String, qos: Int) {
        subscribe(topic, qos, false)
    }

    override fun subscribeAll(topics: Set<String>, qos: Int) {
        // Copies the requested topics and removes those already cached. For example, a, b and c
        // with b cached subscribes a and c, each with the given QoS.
        val topicsToSubscribe: MutableSet<String> = mutableSetOf()
        topicsToSubscribe.addAll(topics)
        topicsToSubscribe.removeAll(subscribedTopics)
        Timber.d("subscribeBulk to topics - size %d, actual size %d", topics.size, topicsToSubscribe.size)
        if (!topicsToSubscribe.isEmpty()) {
            mqttManager.subscribeBulk(
                topicsToSubscribe.toTypedArray(), IntArray(topicsToSubscribe.size) { qos }
            )
                .subscribe(
                    {
                        // Only the topics actually sent are cached, and only after the bulk
                        // subscribe succeeds.
                        cacheTopicsTask(topicsToSubscribe)
                    }
                ) { throwable: Throwable ->
                    Timber.e(throwable)
                }
        } else {
            Timber.d("Skipping already subscribed topics")
        }
    }

    private fun cacheTopicsTask(realSubs: MutableSet<String>) {
        // Same lock as cacheTopic, so single and bulk cache updates do not interleave.
        synchronized(subscribedTopics) {
            subscribedTopics.addAll(realSubs)
            topicsRepository.addBulkTopics(realSubs.toList()).subscribe()
        }
    }

    override fun unSubscribe(topic: String) {
        Timber.d("unSubscribe from topic - %s", topic)
        // The cache and repository are updated only when the cache is not empty, but the broker
        // unsubscribe below is sent in every case.
        if (subscribedTopics.isNotEmpty()) {
            subscribedTopics.remove(topic)
            topicsRepository.removeTopic(topic)
        }
        mqttManager.unSubscribe(topic).subscribe(
            {
                onUnsubscribeComplete()
            }
        ) { throwable: Throwable ->
            Timber.e(throwable)
        }
    }

    override fun isRunning(): Boolean {
        return mqttManager.isInitialized
    }

    override fun initHandler() {
        // Clears earlier subscriptions first, so calling this again replaces the previous wiring
        // instead of doubling every handler.
        disposables.clear()
        Timber.d("init")

        // Every message from the manager goes through handleIncomingMessage. A JSON parse error
        // raised there is logged and that message is dropped.
        mqttManager.arrivedMsgsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mqttMsg: MqttMsg ->
                try {
                    handleIncomingMessage(mqttMsg.topic, mqttMsg.message)
                } catch (e: JsonSyntaxException) {
                    Timber.e(e)
                }
            }) {
                    throwable: Throwable ->
                Timber.e(throwable)
            }
            .addTo(disposables)

        // Waits for the first sign of an active session, using the current state as the first
        // value so an already active session counts. take(1) means this happens once per
        // initHandler call.
        sessionController.accessGrantedRelay
            .toFlowable(BackpressureStrategy.LATEST)
            .startWith(sessionController.isSessionActive())
            .filter { shouldInit: Boolean -> shouldInit }
            .take(1)
            .flatMap {
                Timber.i("1.1 Check Mqtt")
                // The first emission of the manager's connection stream is skipped, so only later
                // changes reach the handler below.
                mqttManager.mqttConnectionObservable
                    .doOnNext { status: Boolean -> Timber.i("MQTT - 1.1 Mqtt connection before skip $status") }
                    .skip(1)
                    .doOnNext { status: Boolean -> Timber.i("1.1 Mqtt connection $status") }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isConnected: Boolean ->
                if (isConnected) {
                    Timber.i("1.1 Mqtt is connected")
                    Timber.i("Connect MQTT success 2")
                    onMqttConnected()
                } else {
                    Timber.i("1.1 Mqtt not connected")
                    // A disconnect reported by the manager is forwarded as false; a connect
                    // triggers onMqttConnected.
                    mqttConnectedRelay.accept(false)
                }
            }) { throwable: Throwable? ->
                Timber.d(throwable, "Error subscribing to connectivity")
            }
            .addTo(disposables)

        // Reacts to changes of the stored MQTT server URL. Blank values, changes before the
        // manager is initialized, and repeats of the same URL are ignored.
        rxSharedPreferences.getString("serverMqttBaseUrl")
            .asObservable()
            .toFlowable(BackpressureStrategy.LATEST)
            .filter { url: String -> url.isNotBlank() }
            .filter {
                Timber.d("mqtt is initialized ${mqttManager.isInitialized}")
                mqttManager.isInitialized
            }
            .distinctUntilChanged()
            .flatMapSingle { url: String ->
                Timber.d("Disconnect")
                // Auto-reconnect is turned off first so the manager does not reconnect to the old
                // server during the disconnect.
                mqttManager.enableAutoReconnect(false)
                mqttManager.disconnect()
                    .doOnComplete { Timber.i("Disconnected") }
                    .toSingleDefault(true)
            }
            .subscribe {
                Timber.d("Reconnect")
                // After disconnecting, the manager is marked for initialization again and the
                // topic cache is emptied, so every topic is subscribed again on the new server.
                needsReinitialize = true
                subscribedTopics.clear()
                resetConnection()
            }
            .addTo(disposables)
    }

    override fun publish(topic: String, message: ByteArray, qos: Int, shouldRetain: Boolean) {
        Timber.d("publish to topic - %s", topic)
        // Byte payloads go straight to the manager without a forceUpdate option; failures are only
        // logged.
        mqttManager.publish(topic, message, qos, shouldRetain)
            .subscribe({
                onPublishBytesComplete()
            }) { throwable: Throwable ->
                Timber.e(throwable)
            }
    }

    companion object {
        /**
         * Each builder below fills one topic template with an ID. Several use the same templates
         * that handleIncomingMessage matches, so a topic built here is routed back to its relay.
         */
        fun getTencentAccountIdTopic(id: String): String {
            return String.format("users/%s/admin/tencent/acl", id)
        }

        fun versionUpdatedTopic(robotId: String): String {
            return String.format("temi/%s/version/updated", robotId)
        }

        fun volumeEventTopic(id: String): String {
            return String.format("robots/%s/volume/event", id)
        }

        fun movementTopic(id: String): String {
            return String.format("temi/%s/events/movement", id)
        }

        fun locationsTopic(id: String): String {
            return String.format("temi/%s/events/locations", id)
        }

        fun batteryTopic(id: String): String {
            return String.format("temi/%s/events/battery", id)
        }

        fun activityUpdateTopic(id: String): String {
            return String.format("robots/%s/activity/update", id)
        }

        private fun mobileConfigTopic(id: String): String {
            return String.format("temi/%s/mobileConfig", id)
        }

        fun screenSaverTopic(id: String): String {
            // Nests under the mobile config topic. For example, ID r1 gives
            // temi/r1/mobileConfig/screenSaver.
            val baseTopic = mobileConfigTopic(id)
            return "$baseTopic/screenSaver"
        }

        fun userInfoTopic(id: String): String {
            return String.format("users/%s/info", id)
        }

        fun positionEventTopic(robotId: String): String {
            return String.format("temi/%s/events/position", robotId)
        }

        fun activityStatusTopic(robotId: String): String =
            String.format("temi/%s/activityStatus", robotId)

        fun userStatusTopic(id: String): String =
            String.format("users/%s/status", id)

        fun pincodeTopic(id: String): String =
            String.format("users/%s/marketplace/iam/pincode", id)

        fun telepresenceAvailabilityTopic(robotId: String): String =
            String.format("temi/%s/events/telepresence/availability", robotId)

        fun teamysInfoTopic(id: String): String {
            return String.format("teamys/%s/info", id)
        }

        fun organizationUpdatedTopic(organizationId: String): String {
            return String.format("organization/%s/updated", organizationId)
        }

        /**
         * Passed as the region argument to both initialize calls.
         */
        private const val REGION_ID = "REMOTE"
    }

}
