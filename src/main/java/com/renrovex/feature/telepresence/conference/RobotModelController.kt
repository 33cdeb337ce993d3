/*
 * Keeps one LiveData robot state up to date during a call with a robot peer by merging several
 * reactive sources into it. prepare seeds the model from the call details, then starts
 * subscriptions for the robot name, MQTT topic subscriptions, guest-control and organization role,
 * battery and subscription status, low-light mode, and a project lookup when the call lacks one.
 * Each writer copies the current value on the main thread, so while no model has been set every
 * update leaves it null. All subscriptions share one CompositeDisposable that detach disposes.
 */
package com.renrovex.feature.telepresence.conference

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.event.BatteryInfo
import com.renrovex.data.launcherconnection.model.event.TelepresenceAvailability
import com.renrovex.data.launcherconnection.model.requests.SubscriptionCheckRequest
import com.renrovex.data.launcherconnection.model.responses.BatteryInfoResponse
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.data.launcherconnection.model.responses.SubscriptionInfoResponse
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.organization.model.Role
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.info.TemiInfoApi
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.network.mqtt.MqttHandlerImpl
import com.renrovex.temimessaging.mqtt.MqttManager
import com.renrovex.temitelepresence.ConferenceHandler
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class RobotModelController(
        private val mqttHandler: MqttHandler,
        private val mqttDelegateApi: MqttDelegateApi,
        private val mqttManager: MqttManager,
        private val gson: Gson,
        private val robotsRepository: RobotsRepository,
        private val conferenceHandler: ConferenceHandler,
        private val robotStatusManager: RobotStatusManager,
        private val temiInfoApi: TemiInfoApi,
        private val sharedPreferencesManager: SharedPreferencesManager,
        private val organizationRepository: OrganizationRepository
) {
    /**
     * Null until prepare sets a model for a robot call; every later write replaces it with a copy,
     * so observers get a new instance per change.
     */
    val robotStateModel: MutableLiveData<RobotStateModel> by lazy {
        MutableLiveData<RobotStateModel>()
    }

    /**
     * Never replaced, so once detach disposes it, RxJava disposes anything added afterwards right
     * away, and a detached controller stays inert.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    @SuppressLint("CheckResult")
    private fun observeNightView(peerId: String) {
        mqttManager.arrivedMsgsObservable
            .filter { it.topic == "temi/$peerId/events/telepresence" || it.topic.startsWith("temi/$peerId/tele/") }
                .map {
                    Timber.d("telepresence events ${it.message}")
                    // On the events topic the flag is a top-level field, e.g.
                    // {"lowLightMode":true} yields true; a missing key throws and becomes Unit.
                    if (it.topic == "temi/$peerId/events/telepresence") try {
                        JSONObject(it.message).getBoolean("lowLightMode")
                    } catch (e: Exception) {
                    } else try {
                        // On tele topics the flag is nested under a "telepresence" object; if the
                        // object or key is absent the JSON call throws and the catch yields Unit.
                        JSONObject(it.message).getJSONObject("telepresence")?.getBoolean("lowLightMode") ?: Unit
                    } catch (e: Exception) {
                    }
                }
                .doOnNext { Timber.d("Tele: lowLightMode $it") }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Timber.d("!!!! low ${robotStateModel.value?.lowLightMode} ${robotStateModel.value?.robotName}, paid ${robotStateModel.value?.subscriptionInfo?.paid}, endCallAt ${robotStateModel.value?.subscriptionInfo?.endCallAt}")
                    // Writes only on a real change, so repeated messages with the same flag do not
                    // retrigger LiveData observers.
                    if (it is Boolean && robotStateModel.value?.lowLightMode != it) {
                        robotStateModel.value = robotStateModel.value?.copy(lowLightMode = it == true)
                        Timber.d("!!! lowLightMode ${robotStateModel.value?.lowLightMode} $it")
                    }
                }
                .addTo(disposables)

    }

    @SuppressLint("CheckResult")
    private fun robotBatterySync(peerId: String, compatibleMode: Boolean) {
        // Falls back to a default BatteryInfo when no battery state is cached for this peer.
        val battery = robotStatusManager.getBattery(peerId) ?: BatteryInfo()

        // The live feed opens only after the first user state from a robot camera, or at once in
        // compatible mode. startWith still emits the cached seed on subscription before that gate
        // opens. Levels of 0 or below are dropped, and distinctUntilChanged suppresses repeats,
        // e.g. (80, true) twice writes once.
        conferenceHandler.observeUserState()
                .filter { it.isTemiCamera || compatibleMode }
                .take(1)
                .flatMap { robotStatusManager.getBatteryInfoObservable().toFlowable(BackpressureStrategy.LATEST) }
                .filter { (robotId, _) -> robotId == peerId }
                .map { (_, info) -> Pair(info.request.batteryLevel, info.request.isCharging == 1) }
                // Seed with the last known battery state of the robot
                .startWith(Pair(battery.request.batteryLevel, battery.request.isCharging == 1))
                .filter { (batteryLevel, _) -> batteryLevel > 0 }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (batteryLevel, isCharging) ->
                    robotStateModel.value = robotStateModel.value?.copy(batteryLevel = batteryLevel, isCharging = isCharging).also {
                        // This path sets level and charging only; isLowBattery keeps whatever the
                        // other stream last wrote.
                        r -> Timber.d("Battery 1 $batteryLevel $isCharging, ${r?.batteryLevel}")
                    }
                }, { Timber.d(it, "Failed to observe battery level") })
                .addTo(disposables)

        // Second battery source: launcher command messages whose "uri" is the battery event, read
        // from the conference data stream.
        conferenceHandler.observeDataStream()
                .filter { it.type == "launcherCommands" }
                .filter { JSONObject(it.payload).getString("uri") == "base.event.battery.info" }
                .map {
                    try {
                        // Gson parses into Response, and only results that are BatteryInfoResponse
                        // pass ofType. The parse fallback carries status -1, which the > 0 filter
                        // drops. Any upstream error, such as a payload without "uri", is also
                        // replaced by a -1 item, after which this stream completes.
                        gson.fromJson(it.payload, Response::class.java)
                    } catch (e: Exception) {
                        Timber.d(e, "Failed to parse battery info")
                        BatteryInfoResponse(batteryStatus = -1, isCharging = false, isLowBattery = false)
                    }
                }
                .ofType(BatteryInfoResponse::class.java)
                .onErrorReturnItem(BatteryInfoResponse(batteryStatus = -1, isCharging = false, isLowBattery = false))
                .filter { it.batteryStatus > 0 }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Unlike the first stream, this one also carries the low-battery flag.
                    robotStateModel.value = robotStateModel.value?.copy(batteryLevel = it.batteryStatus, isCharging = it.isCharging, isLowBattery = it.isLowBattery).also {
                        r -> Timber.d("Battery 2 ${it.batteryStatus} ${it.isCharging} ${r?.batteryLevel}")
                    }
                }
                .addTo(disposables)

        // Subscription info arrives as another launcher command on the same data stream.
        conferenceHandler.observeDataStream()
                .filter { it.type == "launcherCommands" }
                .filter { JSONObject(it.payload).getString("uri") ==  "base.event.subscription.check"}
                .map {
                    try {
                        Timber.d("Got subscription info -> $it")
                        gson.fromJson(it.payload, Response::class.java)
                    } catch (e: Exception) {
                        Timber.d(e, "Failed to parse subscription info")
                        // A parse failure still yields a SubscriptionInfoResponse, so it passes
                        // ofType and reaches the model.
                        SubscriptionInfoResponse(paid = true, endCallAt = -2L)
                    }
                }
                .ofType(SubscriptionInfoResponse::class.java)
                .timeout(10, TimeUnit.SECONDS)
                // Ask the robot for its subscription state again and keep waiting
                .doOnError {
                    Timber.d("Check subscription again ${gson.toJson(SubscriptionCheckRequest())}")
                    conferenceHandler.setSessionId(gson.toJson(SubscriptionCheckRequest()))
                }
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Replaces the model only when the info differs, relying on equality of the
                    // response objects.
                    if (robotStateModel.value?.subscriptionInfo != it) {
                        val r = robotStateModel.value?.copy(subscriptionInfo = it)
                        Timber.d("PRE ${robotStateModel.value?.subscriptionInfo}, NOW ${it}, ${r?.subscriptionInfo}")
                        robotStateModel.value = r
                    }
                }, { Timber.d(it, "Failed to update subscription") })
                .addTo(disposables)
    }

    /**
     * Guest control comes from the availability topic, read first as a retained message over REST
     * and then live over MQTT. Membership and permissions come from the organization repository.
     * combineLatest subscribes to both sides.
     */
    private fun robotMembershipAndControlPermissionSync(peerId: String) {
        val topic = String.format("temi/%s/events/telepresence/availability", peerId)
        Timber.d("getRetainedTopicSingle robotMembershipAndControlPermissionSync $topic")
        // The REST endpoint for retained topics is derived from the stored base MQTT server URL.
        val mqttServerUrl = ServerHosts.restUrlForMqtt(sharedPreferencesManager.getBaseMqttServerUrl())
        // A request error or unparsable body yields a default TelepresenceAvailability, so the
        // live MQTT feed below always starts.
        mqttDelegateApi.getRetainedTopic(MqttDelegateApi.Topic(topic), mqttServerUrl)
                .subscribeOn(Schedulers.io())
                .map {
                    Timber.d("Result ${it.result}")
                    try {
                        gson.fromJson(it.result, TelepresenceAvailability::class.java)
                    } catch (e: Exception) {
                        TelepresenceAvailability()
                    }
                }
                .doOnError {
                    Timber.d(it, "Failed to subscribe to telepresence availability.")
                }
                .onErrorReturnItem(TelepresenceAvailability())
                .toFlowable()
                .flatMap {
                    // Live updates start with the retained value. Matching uses contains, so any
                    // availability topic whose name includes the peer id as a substring passes.
                    mqttHandler.observeTelepresenceAvailability()
                            .filter { m -> m.topic.contains(peerId) }
                            .map { m ->
                                try {
                                    gson.fromJson(m.message, TelepresenceAvailability::class.java)
                                } catch (e: Exception) {
                                    TelepresenceAvailability()
                                }
                            }
                            .startWith(it)
                }
                .map { it.allowGuestsControl }
                .distinctUntilChanged()
                .let { allowGuestsControlFlowable ->
                    Flowables.combineLatest(
                            allowGuestsControlFlowable,
                            organizationRepository.observeOrganizationByRobotId(peerId)
                                    .map {
                                        // Only the first organization's permission counts. With no
                                        // organization, the result is not member, not admin, no
                                        // permissions. ADMIN or ROOT sets admin; COLLABORATOR or
                                        // GUEST sets member; any other role sets both false.
                                        val clientId = sharedPreferencesManager.getClientId()
                                        it.map { o -> o.myPermissionForRobot(peerId, clientId) }
                                                .let { r ->
                                                    val c = r.firstOrNull()
                                                    if (c == null) Triple(false, false, emptyList()) else {
                                                        val isAdminRobot = c.first == Role.ADMIN || c.first == Role.ROOT
                                                        Triple(c.first == Role.COLLABORATOR || c.first == Role.GUEST, isAdminRobot, c.second)
                                                    }
                                                }
                                    }
                                    .distinctUntilChanged()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext { (isMemberRobot, isAdminRobot, memberPermission) ->
                                        Timber.d("Is member robot $isMemberRobot, isAdmin robot $isAdminRobot, memberPermission $memberPermission")
                                        // Membership is written here as a side effect, independent
                                        // of the availability side, so it can land before any
                                        // guest-control value exists.
                                        robotStateModel.value = robotStateModel.value?.copy(isAdminRobot = isAdminRobot, isMemberRobot = isMemberRobot, memberPermission = memberPermission.filterNotNull())
                                    }
                    ) { allowGuestControl, isMemberRobot -> Pair(allowGuestControl, isMemberRobot)  }
                }
                .doOnCancel { Timber.d("Cancel") }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.d("robotModel.value before ${robotStateModel.value}")
                    Timber.d("allowGuestControl ${it.first}, isMemberRobot ${it.second}")
                    // Only the guest-control half of the combined pair reaches the model; the role
                    // triple was already written in doOnNext.
                    if (robotStateModel.value?.allowGuestControl != it.first) {
                        robotStateModel.value = robotStateModel.value?.copy(allowGuestControl = it.first)
                    }

                    Timber.d("robotModel.value after ${robotStateModel.value}")
                },
                        {
                            Timber.d(it, "Failed")
                        })
                .addTo(disposables)
    }

    /**
     * Acts only for robot calls with a non-blank peer id; any other call leaves the model
     * untouched and starts nothing.
     */
    fun prepare(callDetails: CallDetails) {

        val peerId = callDetails.peerId
        Timber.d("Peer Id $peerId, call type ${callDetails.callerType}")
        if (peerId.isNotBlank() && callDetails.callerType == CallContactType.TEMI_CALL) {
            // Must run before the sync methods below, because they copy this value; a link call
            // takes robotName, any other call takes displayName.
            robotStateModel.value = RobotStateModel(projectId = callDetails.projectId.orEmpty(), robotName = if (callDetails.callType != CallType.LINK_CALL) callDetails.displayName.orEmpty() else callDetails.robotName.orEmpty())
            // Overrides the name with the repository's name when it is non-blank and different;
            // errors are ignored.
            robotsRepository.getRobotsByIds(listOf(peerId))
                    .subscribeOn(Schedulers.io())
                    .map { it.find { robot -> robot.id == peerId }?.name.orEmpty() }
                    .filter { it.isNotBlank() }
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it != robotStateModel.value?.robotName) {
                            robotStateModel.value = robotStateModel.value?.copy(robotName = it)
                        }
                    }, {})
                    .addTo(disposables)

            // Waits up to 3 s for the first connected state. take(1) ends the stream once
            // connected; otherwise the timeout fires, the failure is logged and neither topic is
            // subscribed.
            mqttHandler.observeConnectionState()
                    .filter { it }
                    .take(1)
                    .timeout(3, TimeUnit.SECONDS)
                    .subscribe({
                        // Both topics are subscribed at QoS 0.
                        mqttHandler.subscribe(MqttHandlerImpl.telepresenceAvailabilityTopic(peerId), 0)
                        mqttHandler.subscribe(MqttHandlerImpl.teamysInfoTopic(peerId), 0)
                    }, { Timber.d(it, "MQTT connection not established") })
                    .addTo(disposables)

            robotMembershipAndControlPermissionSync(peerId)
            robotBatterySync(peerId, callDetails.compatibleMode)
            observeNightView(peerId)

            if (callDetails.projectId.isNullOrBlank()) {
                // Runs only when the call carries no project id. retry(3) allows up to four
                // attempts. The filter requires exactly one result, matching the peer, with a
                // non-blank project id.
                temiInfoApi.getTemiInfo(TemiInfoApi.TemiInfoRequestBody(listOf(peerId)))
                        .subscribeOn(Schedulers.io())
                        .retry(3)
                        .filter { it.size == 1 && it.first().id == peerId && it.first().projectId.isNotBlank() }
                        .map { it.first() }
                        .toFlowable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            Timber.d("IsAdminRobot ${robotStateModel.value?.isAdminRobot}")
                            // Overwrites both project id and robot name, taking the name from the
                            // robot's meta.
                            robotStateModel.value = robotStateModel.value?.copy(projectId = it.projectId, robotName = it.meta.name)
                        }
                        .subscribe({}, {})
                        .addTo(disposables)
            }

        }
    }

    fun detach() {
        // Stops every subscription started by prepare, including the endless subscription retry
        // loop.
        disposables.dispose()
    }

    /**
     * The current robot state, or a default one while prepare has set none.
     */
    fun requireModel(): RobotStateModel = robotStateModel.value ?: RobotStateModel()

    /**
     * Makes model the current robot state; LiveData is set on the main thread.
     */
    fun setModel(model: RobotStateModel): Disposable =
        AndroidSchedulers.mainThread().scheduleDirect { robotStateModel.value = model }

    /**
     * Hands every robot state to subscriber, the current one first, until the result is
     * disposed.
     */
    fun bindModel(subscriber: (RobotStateModel?) -> Unit): Disposable =
        Observable.create<RobotStateModel> { emitter ->
            val observer = Observer<RobotStateModel?> { model -> if (model != null) emitter.onNext(model) }
            // observeForever must run on the main thread, hence subscribeOn; it also delivers the
            // current value at once when one is set, and nulls are skipped.
            robotStateModel.observeForever(observer)
            // Disposing removes the observer, again on the main thread via unsubscribeOn, so
            // LiveData stops holding the emitter.
            emitter.setCancellable { robotStateModel.removeObserver(observer) }
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ subscriber(it) }, { Timber.e(it) })

}
