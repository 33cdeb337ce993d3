package com.renrovex.data.launcherconnection

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.app.mediator.Mediator
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.launcherconnection.model.event.BatteryInfo
import com.renrovex.data.launcherconnection.model.event.LocationEvent
import com.renrovex.data.launcherconnection.model.event.NavigationInfo
import com.renrovex.data.launcherconnection.model.event.TelepresenceAvailability
import com.renrovex.data.mqtt.model.MqttMessage
import com.renrovex.network.mqtt.MqttHandlerImpl
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.HashMap

class RobotStatusManager(private val mediator: Mediator, private val gson: Gson) {
    /**
     * BehaviorRelay replays the latest pair to new subscribers. The PublishRelays below only
     * deliver pairs that arrive after subscribing.
     */
    private val batteryInfoRelay = BehaviorRelay.create<Pair<String, BatteryInfo>>()
    private val navigationInfoRelay = BehaviorRelay.create<Pair<String, NavigationInfo>>()
    private val locationsEventRelay = BehaviorRelay.create<LocationEvent>()
    private val activityStatusRelay = PublishRelay.create<Pair<String, ActivityStatus>>()
    private val telepresenceAvailabilityRelay = PublishRelay.create<Pair<String, TelepresenceAvailability>>()
    /**
     * These maps hold the latest value per client id, written from the io-thread subscriptions and
     * the retained-message handlers.
     */
    private val robotsBattery: HashMap<String, BatteryInfo> = HashMap()
    private val robotsNavigation: HashMap<String, NavigationInfo> = HashMap()
    private val robotsActivityStatus: HashMap<String, ActivityStatus> = HashMap()
    private val robotsTelepresenceAvailability: HashMap<String, TelepresenceAvailability> = HashMap()
    private var conferenceEventsDisposable: Disposable? = null

    /**
     * Subscriptions start at construction and their Disposables are not kept, so they last as long
     * as the MQTT streams do.
     */
    init {
        subscribeToTemiStatus()
    }

    @SuppressLint("CheckResult")
    private fun subscribeToTemiStatus() {
        mediator.mqttHandler.observeBatteryInfo()
            .subscribeOn(Schedulers.io())
            .map { byClientId(it, BatteryInfo::class.java) }
            .filter { it.first.isNotEmpty() }
            .subscribe(
                {
                    synchronized(robotsBattery) { robotsBattery[it.first] = it.second }
                    batteryInfoRelay.accept(it)
                },
                { Timber.w(it, "Fail to handle battery info") }
            )

        mediator.mqttHandler.observeNavigationInfo()
            .subscribeOn(Schedulers.io())
            .map { byClientId(it, NavigationInfo::class.java) }
            .filter { it.first.isNotEmpty() }
            .subscribe(
                {
                    synchronized(robotsNavigation) { robotsNavigation[it.first] = it.second }
                    navigationInfoRelay.accept(it)
                },
                { Timber.w(it, "Fail to handle navigation info") }
            )

        mediator.mqttHandler.observeActivityStatus()
            .subscribeOn(Schedulers.io())
            .map {
                try {
                    // the second topic segment is the client id
                    val clientId = it.topic.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                    clientId to gson.fromJson(it.message, ActivityStatus::class.java)
                } catch (e: JsonSyntaxException) {
                    // A JsonSyntaxException becomes an empty client id that the filter below
                    // drops, so bad JSON skips one message and this stream keeps running. In the
                    // other streams a failed message is skipped in the same way.
                    return@map "" to ActivityStatus()
                }
            }
            .filter { it.first.isNotEmpty() }
            .subscribe(
                {
                    synchronized(robotsActivityStatus) { robotsActivityStatus[it.first] = it.second }
                    activityStatusRelay.accept(it)
                },
                { Timber.w(it, "Fail to handle activity status info") }
            )

        mediator.mqttHandler.observeTelepresenceAvailability()
            .subscribeOn(Schedulers.io())
            .map { byClientId(it, TelepresenceAvailability::class.java) }
            .filter { it.first.isNotEmpty() }
            .subscribe(
                {
                    synchronized(robotsTelepresenceAvailability) { robotsTelepresenceAvailability[it.first] = it.second }
                    telepresenceAvailabilityRelay.accept(it)
                },
                { Timber.w(it, "Fail to handle telepresence availability info") }
            )
    }

    /**
     * The second topic segment is the client id. A short topic or bad JSON gives an empty client id,
     * which the streams filter out, so one bad message is skipped and the stream keeps running.
     */
    private fun <T> byClientId(message: MqttMessage, type: Class<T>): Pair<String, T> =
        try {
            val clientId = message.topic.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            clientId to gson.fromJson(message.message, type)
        } catch (e: Exception) {
            "" to gson.fromJson("{}", type)
        }

    /**
     * Returns null until a status for this client id has been received or set.
     */
    fun getActivityStatus(clientId: String): ActivityStatus? {
        return synchronized(robotsActivityStatus) { robotsActivityStatus[clientId] }
    }

    fun getBattery(clientId: String): BatteryInfo? {
        return synchronized(robotsBattery) { robotsBattery[clientId] }
    }

    fun getNavigation(clientId: String): NavigationInfo? {
        return synchronized(robotsNavigation) { robotsNavigation[clientId] }
    }

    fun getTelepresenceAvailability(clientId: String): TelepresenceAvailability? {
        return synchronized(robotsTelepresenceAvailability) { robotsTelepresenceAvailability[clientId] }
    }

    fun handleRetainedBatteryInfo(mqttMessage: MqttMessage) {

        val topic = mqttMessage.topic
        val message = mqttMessage.message

        // Any failure, whether a short topic or bad JSON, is logged at debug level and leaves the
        // cache and relay unchanged.
        try {
            val clientId = topic.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            (clientId to gson.fromJson(message, BatteryInfo::class.java)).let {
                synchronized(robotsBattery) { robotsBattery[it.first] = it.second }
                batteryInfoRelay.accept(it)
            }
        } catch (e: Exception) {
            Timber.d("Failed to parse battery $mqttMessage")
        }
    }

    fun handleRetainedNavigationInfo(mqttMessage: MqttMessage) {
        val topic = mqttMessage.topic
        val message = mqttMessage.message

        try {
            val clientId = topic.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            (clientId to gson.fromJson(message, NavigationInfo::class.java)).let {
                synchronized(robotsNavigation) { robotsNavigation[it.first] = it.second }
                navigationInfoRelay.accept(it)
            }
        } catch (e: Exception) {
            Timber.d("Failed to parse navigation $mqttMessage")
        }
    }

    /**
     * Only updates the cache; activityStatusRelay subscribers are not notified.
     */
    fun setActivityStatus(clientId: String, activityStatus: ActivityStatus) {
        synchronized(robotsActivityStatus) { robotsActivityStatus[clientId] = activityStatus }
    }

    @SuppressLint("CheckResult")
    fun subscribeToConferenceEvents(id: String) {
        conferenceEventsDisposable?.dispose()
        conferenceEventsDisposable = mediator.mqttHandler
            .observeLocationEvents()
            .doOnSubscribe {
                // Runs on every subscribe, so each call sends to the conference topic again before
                // location events flow.
                mediator.mqttHandler.subscribe(MqttHandlerImpl.locationsTopic(id), 1, true)
            }
            .subscribe(
                { locationsEventRelay.accept(it) },
                { Timber.i(it) }
            )
    }

    fun unsubscribeConferenceEvents(id: String) {
        // Stops the topic subscription only; the location relay keeps its last event.
        mediator.mqttHandler.unSubscribe(MqttHandlerImpl.locationsTopic(id))
    }

    fun getActivityStatusObservable(): Observable<Pair<String, ActivityStatus>> {
        return activityStatusRelay.toFlowable(BackpressureStrategy.DROP).toObservable()
    }

    fun getBatteryInfoObservable(): Observable<Pair<String, BatteryInfo>> {
        return batteryInfoRelay.toFlowable(BackpressureStrategy.DROP).toObservable()
    }

    fun getLocationsEventObservable(): Observable<LocationEvent> {
        return locationsEventRelay.toFlowable(BackpressureStrategy.DROP).toObservable()
    }

    fun getNavigationInfoObservable(): Observable<Pair<String, NavigationInfo>> {
        return navigationInfoRelay.toFlowable(BackpressureStrategy.DROP).toObservable()
    }

    fun getTelepresenceAvailabilityObservable(): Observable<Pair<String, TelepresenceAvailability>> {
        return telepresenceAvailabilityRelay.toFlowable(BackpressureStrategy.DROP).toObservable()
    }
}
