/*
 * Keeps the MQTT client subscribed to status topics for robot IDs drawn from the selected
 * organization and from recent calls. Building the object starts the chain. It waits for an MQTT
 * connection, and also for a user-registration emission when no client id is stored. It then
 * combines both ID lists and, on each change, builds a topic set and passes it to subscribeAll.
 * Only one chain is held at a time, because each call to subscribeToMajorRobotsStatus disposes the
 * previous one, and errors are only logged.
 */
package com.renrovex.data.robots

import com.renrovex.data.manager.FeatureCompatibilityManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * RobotsSubscriberManagerV2
 * Watches the major robots (the organization's robots + called robots)
 * and subscribes to their MQTT topics.
 */
class RobotsSubscriberManagerV2(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val organizationRepository: OrganizationRepository,
    private val recentCallsRepository: RecentCallsRepository,
    private val mqttHandler: MqttHandler,
    private val featureCompatibilityManager: FeatureCompatibilityManager
) {

    /**
     * Starts as already disposed so the first call skips disposal; afterwards it holds the active
     * chain.
     */
    private var disposable: Disposable = Disposables.disposed()

    init {
        Timber.d("init")
        // Subscription begins as soon as the object is constructed, so no separate start call is
        // needed.
        subscribeToMajorRobotsStatus()
    }

    /**
     * Combine two conditions to determine 'client is ready':
     *  1) MQTT connected
     *  2) User registered, when no client id is stored yet
     */
    private fun getClientReadySingle(): Single<Boolean> {
        // Waits for the first true connection state; take(1) with singleOrError turns it into a
        // Single that errors if the stream completes without a true value.
        return mqttHandler.observeConnectionState()
            .filter { it }
            .take(1)
            .singleOrError()
            .doOnSuccess { Timber.i("Mqtt connected") }
            .map {
                // An empty stored client id means readiness must also wait for registration.
                sharedPreferencesManager.clientId.isEmpty()
            }
            .flatMap { isEmpty: Boolean ->
                if (isEmpty) {
                    // Any first emission counts as registered because its value is mapped to true;
                    // the Single errors if this stream completes without emitting.
                    sharedPreferencesManager.getUserRegisteredObservable()
                        .map { true }
                        .take(1)
                        .singleOrError()
                } else {
                    Single.just(true)
                }
            }
    }


    /**
     * Gets combination of robots from the user's org + robots called recently.
     * This is the "major robots" set we subscribe to topics.
     */
    private fun getMajorRobotsFlowable(): Flowable<Pair<List<String>, List<String>>> {
        // Emits only after both sources have emitted once, then on every change of either, and
        // each side's distinctUntilChanged drops repeated identical ID lists.
        return Flowable.combineLatest(
            organizationRepository.observeSelectedOrganizationRobots()
                .map { org -> org.robots.map { it.id } }
                .distinctUntilChanged(),
            recentCallsRepository.aggregatedRecentCallsModel
                .map { x -> x.filter { it.contactType == "contactRobot" }.map { it.id } }
                .distinctUntilChanged(),
            BiFunction<List<String>, List<String>, Pair<List<String>, List<String>>> { ownedRobots, calledRobots ->

                Pair(ownedRobots, calledRobots)
            }
        )
    }


    /**
     * Continuously watch for changes (org + recents), subscribe to the appropriate topics.
     */
    fun subscribeToMajorRobotsStatus() {
        // Disposing before replacing keeps repeated calls from leaving two chains subscribing in
        // parallel.
        if (!disposable.isDisposed) {
            disposable.dispose()
        }

        // Wait until the client is ready, then subscribe to the topics of the major robots
        disposable = getClientReadySingle()
            .flatMapPublisher { getMajorRobotsFlowable() }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .distinctUntilChanged()
            .doOnNext {
                // Counts are per list, so a robot present in both lists is counted twice here.
                Timber.i("Major robot size ${it.first.size + it.second.size}")
            }
            .flatMapCompletable { majorRobotPair ->


                val set = LinkedHashSet<String>()


                // These IDs come only from the organization list, and each gets an extra
                // activity-update topic.
                val legacyRobots = majorRobotPair.first.filter { it.length == 32 }
                legacyRobots.forEach { robotId ->
                    set.add(MqttDelegateApi.Topics(MqttHandlerImpl.activityUpdateTopic(robotId), "0").topic)
                }

                // Merging into a set collapses robots found in both lists. For example, org [A,B]
                // and recents [B,C], all 32 characters long, give three robots with six topics
                // each plus two legacy topics, so at most 20 entries.
                val topics = mutableSetOf<String>()
                topics.addAll(majorRobotPair.first)
                topics.addAll(majorRobotPair.second)
                val newRobots = topics.filter { it.length == 32 }

                newRobots.forEach { robotId ->
                    MqttDelegateApi.Topics(MqttHandlerImpl.teamysInfoTopic(robotId), "0").topic.let { set.add(it) }
                    MqttDelegateApi.Topics(MqttHandlerImpl.userStatusTopic(robotId), "0").topic.let { set.add(it) }
                    MqttDelegateApi.Topics(MqttHandlerImpl.batteryTopic(robotId), "0").topic.let { set.add(it) }
                    MqttDelegateApi.Topics(MqttHandlerImpl.movementTopic(robotId), "0").topic.let { set.add(it) }
                    MqttDelegateApi.Topics(MqttHandlerImpl.activityStatusTopic(robotId), "0").topic.let { set.add(it) }
                    MqttDelegateApi.Topics(MqttHandlerImpl.telepresenceAvailabilityTopic(robotId), "0").topic.let { set.add(it) }
                }
                
                // The set keeps insertion order and drops duplicate topic strings.
                Timber.d("Bulk subscribe ${set.size} topics")
                // An empty set skips subscribeAll, and both branches complete at once.
                if (set.isNotEmpty()) {
                    mqttHandler.subscribeAll(set, 0)
                    Completable.complete()
                } else {
                    Completable.complete()
                }
            }
            .subscribe({
                Timber.d("Major topic subscribed")
            }, {
                // An error ends the chain, and only a later call to subscribeToMajorRobotsStatus
                // starts a new one.
                Timber.d(it, "Failed to subscribe to major topic")
            })
    }
}
