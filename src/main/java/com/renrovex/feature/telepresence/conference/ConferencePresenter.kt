/*
 * Runs one telepresence call between the mobile app and a robot or another user. It connects the
 * view contract, the conference handler, MQTT and the app repositories. setupConference must run
 * first, because it stores callDetails and nearly every method dereferences that with !!. It then
 * starts the invitation flow, the ringtone and the caller name, and for calls with a token it also
 * starts location, token renewal and active-speaker tracking. startVideo wires the handler's
 * user-state, data, volume, position and location streams to the view, and launcher responses go
 * through handleResponse to the navigation and camera handlers. Robot commands leave through
 * sendRequest, and every subscription shares compositeDisposable, which detachView disposes before
 * it releases topics, the model controller and the call log note.
 */
package com.renrovex.feature.telepresence.conference

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Point
import android.util.Base64
import android.view.TextureView
import android.view.View
import androidx.fragment.app.Fragment
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import com.renrovex.R
import com.renrovex.app.mediator.Mediator
import com.renrovex.app.mediator.NotifyEntity
import com.renrovex.app.pushy.PushyManager
import com.renrovex.common.utils.LocationSorter
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.event.LocationEvent
import com.renrovex.data.launcherconnection.model.requests.DeleteLocationRequest
import com.renrovex.data.launcherconnection.model.requests.FollowRequest
import com.renrovex.data.launcherconnection.model.requests.GoToLocationRequest
import com.renrovex.data.launcherconnection.model.requests.LookAtXYRequest
import com.renrovex.data.launcherconnection.model.requests.MoveByXYRequest
import com.renrovex.data.launcherconnection.model.requests.NightViewRequest
import com.renrovex.data.launcherconnection.model.requests.ReposeRequest
import com.renrovex.data.launcherconnection.model.requests.Request
import com.renrovex.data.launcherconnection.model.requests.SaveLocationRequest
import com.renrovex.data.launcherconnection.model.requests.ScreenControlRequest
import com.renrovex.data.launcherconnection.model.requests.ScreenControlTouchBody
import com.renrovex.data.launcherconnection.model.requests.SkidJoyRequest
import com.renrovex.data.launcherconnection.model.requests.StopRequest
import com.renrovex.data.launcherconnection.model.requests.SubscriptionCheckRequest
import com.renrovex.data.launcherconnection.model.requests.SwitchCameraRequest
import com.renrovex.data.launcherconnection.model.requests.TurnByRequest
import com.renrovex.data.launcherconnection.model.responses.ReposeResponse
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.data.launcherconnection.model.responses.ScreenShareResponse
import com.renrovex.data.launcherconnection.model.responses.SwitchCameraResponse
import com.renrovex.data.launcherconnection.model.responses.TurnByResponse
import com.renrovex.data.manager.RingerManager
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.manager.TopbarNotificationManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.telepresence.BlackListApi
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.BlackListResponse
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.data.telepresence.model.QueryBlackListRequest
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.feature.telepresence.locations.sort.SortCommand
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.network.ResultResponse
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandlerImpl
import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temimessaging.UnavailableMessage
import com.renrovex.temimessaging.VolumeInfo
import com.renrovex.temimessaging.invitation.InvitationManager
import com.renrovex.temimessaging.invitation.Platform
import com.renrovex.temimessaging.push.model.CalleeType
import com.renrovex.temitelepresence.ConferenceHandler
import com.renrovex.temitelepresence.model.TelepresenceFailure
import com.renrovex.temitelepresence.model.UserState
import dagger.Lazy
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.video.VideoEncoderConfiguration
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Collections
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import javax.inject.Inject
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.flow.StateFlow
import org.reactivestreams.Publisher
import timber.log.Timber

/**
 * Per-call state lives in mutable fields that the call-setup methods, startVideo and the view
 * callbacks read and change. Many of the streams hop to the main thread before touching that
 * state. The Lazy provider delays building the RobotModelController until its first get().
 */
class ConferencePresenter(
    private val conferenceHandler: ConferenceHandler,
    private val audioPlayer: RingerManager,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val contactsRepository: ContactsRepository,
    private val recentCallsRepository: RecentCallsRepository,
    private val robotsRepository: RobotsRepository,
    private val topbarNotificationManager: TopbarNotificationManager,
    private val resources: Resources,
    val mediator: Mediator,
    private val gson: Gson,
    private val blackListApi: BlackListApi,
    private val sessionDataManager: SessionDataManager,
    private val invitationManager: InvitationManager,
    private val mqttDelegateApi: MqttDelegateApi,
    val robotStatusManager: RobotStatusManager,
    val robotModelControllerProvider: Lazy<RobotModelController>,
    private val callLogUserNote: CallLogUserNote,
    private val pushyManager: PushyManager,
    private val organizationRepository: OrganizationRepository,
    private val rxSharedPreferences: RxSharedPreferences,
    override val multipartyViewModel: MultipartyViewModel
) : MvpBasePresenter<ConferenceFragmentContract.View>(),
    ConferenceFragmentContract.Presenter {
    /**
     * Collects the subscriptions made during the call so detachView can end them with a single
     * dispose. After that dispose, anything added is disposed immediately.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * A separate plain Gson, used only for the gzip-compressed screen-control bodies in drag,
     * press, robotMute and screenSharing. The injected gson handles launcher requests, responses
     * and location JSON.
     */
    private val commandGson = Gson()

    // Responses
    private val launcherResponses: MutableList<Response> = ArrayList()

    /**
     * Set when the mediator's service stream emits in handleInvitation and null until then. The
     * teleService!! uses in onUnavailable, endCall and onCallDeclined depend on it having arrived.
     */
    private var teleService: TelepresenceService? = null
    /**
     * Assigned by setupConference. Every !! dereference of it in this class assumes that call came
     * first.
     */
    var callDetails: CallDetails? = null
    /**
     * The last repose request sent. A repose start response sets its onGoing flag and
     * sendMoveByStopRequest clears it; an abort response shows the failure dialog only while the
     * flag is still set.
     */
    private var reposeRequest: ReposeRequest? = null
    /**
     * The stored contact matching peerId, found in configViewForCallType. When it is present,
     * logCall saves the call as a contact call instead of an unknown one.
     */
    private var userFromId: ContactModel? = null

    /**
     * Joystick samples from onSkidJoyMotion. Nothing reaches the robot until
     * setupJoystickObservable subscribes, which happens after the remote video is ready.
     */
    private val joystickRelay = PublishRelay.create<SkidJoyProperties>()
    /**
     * Set to true by a zero-strength joystick sample, which makes onSkidJoy drop any throttled
     * movement that arrives afterwards. The next positive sample sets it back to false.
     */
    private var isStopSkidJoy = false
    /**
     * Mirrors the remote user's dropped state from startVideo. While it is true, onLocationClicked
     * sends nothing.
     */
    private var isOtherSidePaused = false
    /**
     * Becomes true the first time the remote connection is shown and is not reset in this class.
     * endCall uses it to choose between saving an end time and logging a call that never started.
     */
    private var isRemoteShowing = false
    /**
     * Read by the compatible-mode permission checks, canEditLocation, projectId and the countdown
     * re-checks. When it is null those checks give false or an empty value, and endCallAfter60s
     * skips its re-check.
     */
    var robotStateModel: RobotStateModel? = null
    /**
     * Blocked identifiers appended by requestLocationBlackList. getBlackList returns this same
     * list, so callers also see additions made later.
     */
    private val blackList: MutableList<String> = ArrayList()

    /**
     * Sorted locations shown in the view. createLocationsList appends to this list, while relayed
     * robot updates replace it with a new one.
     */
    var locationsList: MutableList<LocationInfo> = ArrayList()

    private var currentVolume = -1
    /**
     * Starts out disposed, so the first onRemoteVideoControlReady can subscribe to call log ids.
     * While that subscription is live, a second one is not created.
     */
    private var callLogObservationDisposable: Disposable = Disposables.disposed()
    /**
     * Epoch milliseconds at which the link duration ends the call, or -1 while unset.
     * handleSubscription turns it into the number of seconds left.
     */
    var endCallTimestampByLinkDuration = -1L
    /**
     * Set 60 s ahead by endCallAfter60s when the robot camera drops. It is reset to -1 when the
     * camera comes back, which stops that countdown.
     */
    private var endCallTimestampByRobotLeaving = -1L
    /**
     * The end timestamp last published to the view. handleSubscription compares against it so it
     * does not restart an identical countdown.
     */
    private var lastEndCallAt = -1L

    companion object {
        private const val HOME_BASE = "home base"

        /**
         * A status change between two members of this set does not count as a change in
         * isNotSameStatus, so switching between them is not forwarded.
         */
        private val calculatingStates = arrayOf("calculating", "search").asList()

        /**
         * These match the fixed size that cameraDimens returns.
         */
        const val CAMERA_WIDTH = 640
        const val CAMERA_HEIGHT = 480

        private const val USER_ABORT = 1005
        private const val OBSTACLES_IN_THE_WAY_ERR_CODE = 1003

    }

    /**
     * Called before each startCall. It calls getRemoteUserIndex(0) and, only when firewall mode is
     * on, also getRemoteUserIndex(1), logging both results. It then records a CloudProxy event
     * without a stack trace, using an empty session id when callDetails has none.
     */
    private fun applyCloudProxy() {

        val useCloudProxy = sharedPreferencesManager.getFirewallMode()

        val resultReset = conferenceHandler.getRemoteUserIndex(0)
        Timber.d("Reset agora cloud proxy, result: $resultReset")

        if (useCloudProxy) {
            val resultSet = conferenceHandler.getRemoteUserIndex(1)
            Timber.d("Enable agora cloud proxy, result: $resultSet")

            Crashes.trackError(
                NoStacktraceException("CloudProxy -> setCloudProxy"),
                mutableMapOf("SessionId" to (callDetails?.sessionId ?: "")),
                null
            )
        }
    }

    // The result of the description check is not used any further.
    private fun checkAndHandleMapLost(response: Response) {
        if (response.uri == "base.event.map.lost") {
            response.description!! == "lost"
        }
    }

    /**
     * Fetches the retained teamys/<peerId>/info message through the MQTT REST bridge on an io
     * thread. It parses or loads the locations, sorts them, and appends them to locationsList on
     * the main thread. An empty Maybe emits nothing and leaves the list as it was; errors are only
     * logged.
     */
    private fun createLocationsList() {
        val topic = "teamys/${peerId}/info"
        Timber.d("getRetainedTopicSingle on create location list $topic")
        val baseApiUrl = ServerHosts.restUrlForMqtt(sharedPreferencesManager.baseMqttServerUrl)
        val disposable = mqttDelegateApi.getRetainedTopic(MqttDelegateApi.Topic(topic), baseApiUrl)
            .subscribeOn(Schedulers.io())
            .flatMapMaybe {
                // Fills a missing or blank organization id from the message's adminId. An id that
                // is already set is never overwritten.
                if (callDetails?.organizationId.isNullOrBlank() && it.result.has("adminId")) {
                    val orgId = it.result.get("adminId").asString
                    Timber.d("OrgId from message $orgId")
                    callDetails?.organizationId = orgId
                }
                mapLocationList(it)
            }
            .map {
                sortLocations(it.toMutableList())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                locationsList.addAll(it)
                ifViewAttached{ view -> view.refreshLocations(locationsList) }
            }, { Timber.e(it) })
        compositeDisposable.add(disposable)
    }

    /**
     * Resolves the name shown for the peer. A stored contact with a name wins; otherwise the robot
     * name or the display name is used, and an error shows the fallback from unknownCallerName.
     * The method also shows the incoming or outgoing top bar notice.
     */
    private fun configViewForCallType() {
        val disposable = contactsRepository.getContactById(callDetails!!.peerId)
            .map { contactModel: ContactModel ->
                if (contactModel.getName() != null) {
                    userFromId = contactModel
                    return@map true
                } else {
                    Timber.d("contactModel.getName() == null")
                    return@map false
                }
            }
            .flatMapMaybe { contactExist: Boolean ->
                if (!contactExist) {
                    getRobotNameOrForeignContact()
                } else {
                    // userFromId was set in the map step just above whenever contactExist is true,
                    // so the !! holds here.
                    Maybe.just(userFromId!!.getName())
                }
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ name: String? -> showCallerName(name) }) {
                showCallerName(null)
            }

        disposable.addTo(compositeDisposable)
        if (CallType.INCOMING_CALL === callDetails!!.callType) {
            topbarNotificationManager.showTopbarTeleNotification(
                callDetails!!.displayName!!,
                resources.getString(R.string.topbar_tele_incoming)
            )
        } else {
            topbarNotificationManager.showTopbarTeleNotification(
                callDetails!!.displayName!!,
                resources.getString(R.string.topbar_tele_outgoing)
            )
            // Outgoing calls are logged here at setup. Incoming calls are logged later, when they
            // are accepted, declined or time out.
            logCall(CallType.OUTGOING_CALL, true)
        }
    }

    /**
     * One joystick sample: an angle in degrees and a strength. A strength of 0 is handled as a
     * stop by setupJoystickObservable.
     */
    inner class SkidJoyProperties(var angle: Double, var strength: Int)



    /**
     * Arms the robot-leaving deadline, then re-runs handleSubscription so the view starts the
     * countdown. Without a robotStateModel the deadline is only stored until the next re-check.
     */
    private fun endCallAfter60s() {
        // Delay endCall by 60 sec
        endCallTimestampByRobotLeaving = System.currentTimeMillis() + 60_000
        robotStateModel?.let(::handleSubscription)
    }

    // Falls back to the caller's display name when no robot name is known
    private fun getRobotNameOrForeignContact(): Maybe<String> = robotsRepository.getRobotModelById(callDetails!!.peerId)
        .map { it.name }
        .flatMap {
            if (it.isEmpty()) {
                Maybe.just(callDetails!!.displayName)
            } else Maybe.just(it)
        }

    /**
     * Posts the new zoomed flag only when it differs from the current model value, so a repeated
     * camera response causes no extra post.
     */
    private fun handleCameraSwitch(response: SwitchCameraResponse) {
        Timber.d("handleCameraSwitch ${response.isNarrow}")
        val state = robotModelControllerProvider.get().robotStateModel.value
        if (state?.zoomed != response.isNarrow) {
            robotModelControllerProvider.get().robotStateModel.postValue(state?.copy(zoomed = response.isNarrow))
        }
    }

    /**
     * Subscribes the call-setup streams: the first unavailable message from the service, the first
     * failed-join signal, and the service itself, which starts or drops the call by call type. It
     * also subscribes two firewall-mode analytics streams. All of them go into compositeDisposable
     * and end with detachView.
     */
    private fun handleInvitation() {
        compositeDisposable.addAll(
            mediator.observeTelepresenceService().flatMap { it.unavailableObservable() }
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).take(1)
                .subscribe(
                    {
                        // Only the first message is taken, so a later unavailable signal in the
                        // same call does not reach onUnavailable through this stream.
                        if (it != null) {
                            Timber.i("onUnavailable 1 $it")
                            onUnavailable(it)
                        }
                    },
                    { Timber.e(it) }
                ),
            conferenceHandler.observeJoinedState().observeOn(
                AndroidSchedulers.mainThread()
            ).take(1)
                .map { UnavailableMessage.CANT_JOIN }
                .subscribe(
                    {
                        // The handler's joined state carries only failed joins, so its first
                        // emission is reported as CANT_JOIN.
                        Timber.i("onUnavailable 2 $it")
                        onUnavailable(it)
                    },
                    { Timber.e(it) }
                ),
            mediator.observeTelepresenceService()
                .subscribe(
                    { ts ->
                        teleService = ts
                        Timber.d("callDetails!!.callType ${callDetails!!.callType} defaultMicMute $defaultMicMute defaultCamMute $defaultCamMute")
                        if (callDetails!!.callType == CallType.OUTGOING_CALL) {
                            // An outgoing call sends its invitation before joining the channel.
                            // The invitation response that follows is only logged.
                            teleService!!.sendInvitation(callDetails!!.peerId, true)
                            applyCloudProxy()
                            conferenceHandler.startCall(callDetails!!.sessionId,
                                callDetails?.token,
                                false)
                            compositeDisposable.add(
                                invitationManager.invitationResponseObservable.map { it.toString() }
                                    .take(1)
                                    .subscribe({ response -> Timber.i("Invitation response $response") }, { Timber.e(it) })
                            )
                        } else if (callDetails!!.callType == CallType.LINK_CALL) {
                            // A link call that carries a region switches the stored MQTT broker to
                            // match that region before joining. detachView later restores the
                            // broker of the selected organization.
                            if (callDetails!!.region != null) {
                                val evnDomain : String = if (callDetails!!.region == "global") {
                                    ServerHosts.globalMqttUrl
                                } else {
                                    ServerHosts.chinaMqttUrl
                                }
                                if (sharedPreferencesManager.getBaseMqttServerUrl() != evnDomain) {
                                    Timber.i("Switch ENV -> Global -> Selected Organization")
                                    sharedPreferencesManager.setBaseMqttServerUrl(evnDomain)
                                }
                            }
                            applyCloudProxy()
                            conferenceHandler.startCall(callDetails!!.sessionId,
                                callDetails?.token,
                                false)
                        } else {
                            Timber.i("POI 1")
                            // When isCallAlreadyAborted is true, the ringtone stops and the view
                            // closes without joining. Otherwise the device publishes busy, and any
                            // later abort event that passes the same check closes the view.
                            if (isCallAlreadyAborted()) {
                                Timber.i("POI 2")
                                stopRingtoneIfNeeded()
                                ifViewAttached { view -> view.closeView() }
                            } else {
                                Timber.i("POI 3")
                                publishBusyStatus()

                                ts.incomingCallAbortedObservable()
                                    .filter { isCallAlreadyAborted() }
                                    .subscribe {
                                        stopRingtoneIfNeeded()
                                        ifViewAttached { view -> view.closeView() }
                                    }
                                    .let { compositeDisposable.add(it) }
                            }
                        }
                    },
                    { Timber.e(it) }
                ),
            conferenceHandler.observeCloudProxy()
                .filter { sharedPreferencesManager.getFirewallMode() }
                .subscribe {
                    // Reports a connected cloud proxy together with the call identifiers. The
                    // numeric proxyType becomes a label, and any value outside 0 to 4 is reported
                    // as INVALID.
                    val params = mapOf(
                        "SessionId" to (callDetails?.sessionId ?: ""),
                        "callType" to (callDetails?.callType?.name ?: ""),
                        "peerId" to peerId,
                        "channel" to (it.channel ?: ""),
                        "uid" to it.uid.toString(),
                        "proxyType" to when (it.proxyType) {
                            0 -> "PROXY_TYPE_NONE_PROXY"
                            1 -> "PROXY_TYPE_UDP_CLOUD_PROXY"
                            2 -> "PROXY_TYPE_TCP_CLOUD_PROXY"
                            3 -> "PROXY_TYPE_LOCAL_PROXY"
                            4 -> "PROXY_TYPE_TCP_AUTO_FALLBACK"
                            else -> "INVALID"
                        },
                        "localProxyIp" to (it.localProxyIp ?: ""),
                        "elapsed" to it.elapsed.toString()
                    )
                    Timber.d("CloudProxy $params")
                    Crashes.trackError(NoStacktraceException("CloudProxy -> Connected"), params, null)
                },
            conferenceHandler.observeFailures()
                .filter { sharedPreferencesManager.getFirewallMode() }
                .subscribeOn(Schedulers.io())
                .subscribe {
                    val params = mapOf(
                        "SessionId" to (callDetails?.sessionId ?: ""),
                        "callType" to (callDetails?.callType?.name ?: ""),
                        "peerId" to peerId,
                    )
                    // Only CannotJoin and RemoteViewTimeout failures are reported. Any other
                    // failure type gives null and is only logged.
                    val throwable = when (it) {
                        is TelepresenceFailure.CannotJoin -> NoStacktraceException("CloudProxy -> CannotJoin")
                        is TelepresenceFailure.RemoteViewTimeout -> NoStacktraceException("CloudProxy -> RemoteViewTimeout")
                        else -> null
                    }
                    Timber.d("Log cloud proxy error $throwable")
                    if (throwable != null) {
                        var attachment: List<ErrorAttachmentLog>? = null
                        // Attaches the engine log file as text when it exists at this path.
                        // Otherwise the error is tracked without an attachment.
                        if (File("/storage/emulated/0/Android/data/com.renrovex/files/agorasdk.log").exists()) {
                            val fileContent = File("/storage/emulated/0/Android/data/com.renrovex/files/agorasdk.log").readText()
                            attachment = listOf(ErrorAttachmentLog.attachmentWithText(fileContent, "log.txt"))
                        }
                        Crashes.trackError(throwable, params, attachment)
                    }
                }
        )
    }


    /**
     * Stays false until a navigation response is accepted; before that a first
     * "complete" response is ignored while no rtc response has been recorded.
     */
    private var everStarted = false

    /**
     * Set to true by the start, going and track statuses and to false by complete. An abort leaves
     * it unchanged.
     */
    private var isDriving: Boolean = false
    /**
     * The last non-null navigation status. Because it starts as an empty string, the first real
     * status counts as a change in isNotSameStatus.
     */
    private var lastStatus: String? = ""

    /**
     * Tracks the navigation status of a launcher response: updates the driving state,
     * stores the response in the robot state model and reacts to repose start and abort.
     */
    fun handleNavigationCommands(response: Response) {
        Timber.d(
            "Handling command - %s, status - %s, descriptionId - %d, description - %s",
            response.uri, response.status!!, response.descriptionId,
            if (response.description != null) response.description!! else ""
        )

        // Read before the post below, so both the ignore check and the change check compare
        // against the state from before this response.
        val previousRobotState = robotModelControllerProvider.get().robotStateModel.value
        if (!everStarted && (previousRobotState == null || previousRobotState.rtcResponse == null)
            && response.status == "complete"
        ) {
            // Ignore first incoming message if it is complete.
            Timber.d("Should ignore first incoming message if it is complete")
        } else {
            everStarted = true
        }

        /*
         Update model with current rtc response.
         */
        if (everStarted && previousRobotState?.rtcResponse != response) {
            robotModelControllerProvider.get().robotStateModel.postValue(
                previousRobotState?.copy(
                    rtcResponse = response
                )
            )
        }

        when (response.status) {
            "start", "going", "track" -> {
                isDriving = true
                // The on-going flag is set only while a view is attached, because this update runs
                // inside ifViewAttached.
                ifViewAttached {
                    if (response.uri == "base.event.repose"
                        && response.status == "start"
                    ) {
                        reposeRequest?.onGoing = true
                    }
                }
            }
            "complete" -> {
                isDriving = false
            }
            "abort" -> {
                // The failure dialog needs all of these: a ReposeResponse that echoes the pending
                // repose commandId, a repose still on going, and manual-drive permission. If any
                // of them fails, the abort is ignored.
                if (response is ReposeResponse
                    && !response.commandId.isNullOrBlank()
                    && response.commandId == reposeRequest?.commandId
                    && reposeRequest?.onGoing == true
                    && canManualDrive
                ) {
                    ifViewAttached {
                        it.showReposeFailedDialog()
                    }
                }
            }
            else -> {
                checkAndHandleMapLost(response)
            }
        }

        // A null status keeps the previous lastStatus, so the next change check compares against
        // the last known value.
        if (response.status != null) {
            lastStatus = response.status
        }
    }

    /**
     * Handles camera switch and screen share responses. Other non-navigation uris, such as battery
     * info, reach this method but change nothing.
     */
    private fun handleNonNavigationCommands(response: Response) {
        if (response is SwitchCameraResponse) {
            handleCameraSwitch(response)
        } else if (response is ScreenShareResponse) {
            Timber.d("handle screen share response $response")
            val currentRobotState = robotModelControllerProvider.get().robotStateModel.value
            if (currentRobotState != null
                && currentRobotState.screenSharing == response.isSharing
            ) {
                // no-op
                return
            } else {
                // Posts only when there is no current state or the sharing flag actually changed.
                robotModelControllerProvider.get().robotStateModel
                    .postValue(
                        currentRobotState?.copy(
                            screenSharing = response.isSharing
                        )
                    )
            }
        }
    }



    /**
     * true plays the reconnecting sound and tells the view; false stops the sound and reports that
     * the network resumed. startVideo passes only distinct dropped values, so each transition runs
     * once.
     */
    private fun handleReconnecting(it: Boolean) {
        if (it) {
            audioPlayer.playReconnectingSound()
            ifViewAttached {
                it.handleReconnecting()
            }
        } else {
            audioPlayer.stopReconnectingRingtone()
            ifViewAttached {
                it.handleNetworkResume()
            }
        }
    }

    /**
     * Shows the connecting UI and stops the ringtone only the first time. isRemoteShowing then
     * stays true for the rest of the call.
     */
    private fun handleRemoteConnecting() {
        Timber.d("handleRemoteConnecting")

        if (!isRemoteShowing()) {
            ifViewAttached {
                it.showIsConnecting()
            }
            isRemoteShowing = true
            stopRingtoneIfNeeded()
        }
    }

    /**
     * A paused remote triggers sendMoveByStopRequest, which sends a camera-move stop and clears
     * the repose on-going flag. Unpausing only restores the remote video.
     */
    private fun handleRemotePaused(paused: Boolean) {
        Timber.d("Remote user is paused - %b", paused)
        if (paused) {
            sendMoveByStopRequest()
            ifViewAttached {
                it.showRemoteVideoPausedOverlay()
            }
        } else {
            ifViewAttached {
                it.onRemoteVideoUnpaused()
            }
        }
    }

    private fun handleResponse(response: Response?) {
        // Gson returns null for an empty payload, so a null response is dropped here.
        if (response == null) {
            return
        }

        // Drops TurnBy responses that are not a plus or minus 90 degree turn. On the main thread,
        // non-navigation uris go to handleNonNavigationCommands and stop there. Navigation
        // responses continue only when their status changed and they are not a goto error right
        // after a lost map. Survivors are appended to launcherResponses before
        // handleNavigationCommands runs, so the lost-map check always sees the previously accepted
        // response.
        Single.just(response)
            .filter {
                isRelevantResponse(it)
            }
            .map { isResponseNotNavigation(response.uri) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { isNotNavigation ->
                if (isNotNavigation) {
                    handleNonNavigationCommands(response)
                }
            }
            .filter { isNotNavigation ->
                !isNotNavigation
            }
            .filter {
                isNotSameStatus(response)
            }
            .filter {
                isNotGotoAfterLostMap(response)
            }
            .doOnSuccess { launcherResponses.add(response) }
            .subscribe { handleNavigationCommands(response) }
            .addTo(compositeDisposable)
    }


    /**
     * Listens for location updates relayed for this peer and ignores repeats of the same list. It
     * replaces locationsList with a sorted copy, so the relayed list itself is not reordered.
     */
    private fun handleRobotUpdatedLocations() {
        Timber.d("handleRobotUpdatedLocations")

        robotsRepository.updateLocationForConferenceRelay
            .filter { it.first == callDetails!!.peerId }
            .map { it.second }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val sortedLocations = sortLocations(ArrayList(it))
                locationsList = sortedLocations.toMutableList()
                ifViewAttached { view ->
                    view.refreshLocations(locationsList)
                }
            }, { it.printStackTrace() })
            .addTo(compositeDisposable)
    }


    /**
     * Stores the volume, then posts it to the robot model only when it differs from the model
     * value. A repeat of the current volume causes no update.
     */
    private fun handleVolumeChanges(info: VolumeInfo) {
        currentVolume = info.volume
        val robotStateModel = robotModelControllerProvider.get().robotStateModel.value
        if (robotStateModel?.volume == info.volume) return
        robotModelControllerProvider.get().robotStateModel.postValue(
            robotStateModel?.copy(
                volume = info.volume
            )
        )
    }

    /**
     * Returns true only when the service holds a pending invitation whose sessionId equals this
     * call's. No service, or no pending invitation, gives false.
     */
    private fun isCallAlreadyAborted(): Boolean {
        val incomeInvitation = teleService?.pendingInvitation
        if (incomeInvitation == null) {
            return false
        }
        if (incomeInvitation.sessionId != callDetails!!.sessionId) return false
        return true
    }

    /**
     * Called when the peer declines the call
     */
    private fun onCallRejected() {
        Timber.d("onCallRejected")

        invitationManager.stopInviteTimer()

        audioPlayer.playBusyTone()
        ifViewAttached {
            it.showCallUnavailableLabel()
        }
        ifViewAttached {
            it.waitForNotificationBeforeClosing()
        }
        // Records the call as DECLINED in recent calls, then publishes online before leaving the
        // channel.
        logNotStartedCall(OutgoingCallState.DECLINED)
        publishOnlineStatus()
        Timber.d("endCall 6")
        conferenceHandler.leave()
    }

    /**
     * Shared by the SIP abort, the incoming abort and the robot camera going offline. Each of
     * these ends the call with OutgoingCallState.ENDED.
     */
    private fun onCallEnded() {
        Timber.d("onCallEnded")
        Timber.d("endCall 2")
        endCall(OutgoingCallState.ENDED)
    }

    /**
     * Ends an incoming call through the same path as onCallEnded, after stopping the ringtone.
     */
    internal fun onIncomingCallAborted() {
        stopRingtoneIfNeeded()
        onCallEnded()
    }

    /**
     * Log call history, as a contact call when the peer is known
     */
    private fun logCall(callType: CallType, isAborted: Boolean) {
        // formattedTimestamp adds the stored server time difference to the device clock. The
        // result is passed as the call's start time.
        userFromId?.let {
            saveRecentContactCall(it, callType, isAborted, formattedTimestamp)
        } ?: kotlin.run {
            saveRecentUnknownCall(callType, isAborted, formattedTimestamp)
        }
    }

    /**
     * Log call history for a call that never started, such as a declined one
     */
    private fun logNotStartedCall(outgoingCallState: OutgoingCallState) {
        // A missing or blank region is filled in from the configured broker. The global MQTT url
        // gives "global" and any other url gives "chn".
        if (callDetails?.region.isNullOrBlank()) {
            callDetails!!.region = if (sharedPreferencesManager.baseMqttServerUrl == ServerHosts.globalMqttUrl) {
                "global"
            } else {
                "chn"
            }
        }
        compositeDisposable.add(
            recentCallsRepository.saveNotStartedCall(callDetails!!.sessionId, outgoingCallState)
                .subscribe({ }, { Timber.e(it, "Saving call state failed") })
        )
    }

    /**
     * Reads the locationInfo array from a retained info message. If the result is JSON null or has
     * no locationInfo, it falls back to the stored robot for peerId. For example, a result holding
     * only adminId yields the robot's locationInfo.
     */
    internal fun mapLocationList(it: ResultResponse): Maybe<List<LocationInfo>> {
        return Single.just(it.result)
            .flatMapMaybe { jsonObject ->
                if (jsonObject.isJsonNull.not() && jsonObject.has("locationInfo")) {
                    val typeOfLocationList = object : TypeToken<List<LocationInfo>>() {}.type
                    Maybe.just(
                        gson.fromJson<List<LocationInfo>>(
                            jsonObject.getAsJsonArray("locationInfo"),
                            typeOfLocationList
                        )
                    )
                } else {
                    robotsRepository.getRobotById(callDetails!!.peerId).map { robot ->
                        robot.locationInfo
                    }
                }
            }
    }


    /**
     * True when the status is non-null, differs from lastStatus, and is not a move between two
     * calculating states. Obstacle detected, repose and map-lost responses always pass. Example:
     * lastStatus "calculating" then "search" gives false, while "calculating" then "going" gives
     * true.
     */
    private fun isNotSameStatus(robotResponse: Response) = robotResponse.status != null &&
            robotResponse.status != lastStatus &&
            (!calculatingStates.contains(robotResponse.status) ||
                    !calculatingStates.contains(lastStatus))
            || robotResponse.status == "obstacle detected"
            || robotResponse.uri == "base.event.repose"
            || robotResponse.uri == "base.event.map.lost"

    /**
     * Returns false for a goto error 1003 or 1005 that follows a "lost" response in [launcherResponses]
     */
    private fun isNotGotoAfterLostMap(response: Response): Boolean {
        // An empty launcherResponses always passes, because the last-entry check needs at least
        // one entry.
        return !(response.uri == "base.event.move.goto.location" &&
                (response.descriptionId == 1005 || response.descriptionId == 1003) &&
                launcherResponses.isNotEmpty() &&
                launcherResponses[launcherResponses.size - 1].description == "lost")
    }

    /**
     * Uris in this list go to handleNonNavigationCommands instead of the navigation path. The list
     * is rebuilt on each call.
     */
    private fun isResponseNotNavigation(uri: String) = uri in listOf(
        "base.event.camera.switch",
        "base.event.battery.info",
        "base.event.screenshare"
    )

    /**
     * TurnBy responses pass only for exactly 90 or -90 degrees by float equality. Every other
     * response type passes.
     */
    private fun isRelevantResponse(robotResponse: Response): Boolean {
        return robotResponse !is TurnByResponse || robotResponse.azimuth == 90.0f || robotResponse.azimuth == -90.0f
    }

    /**
     * Every payload stops the outgoing sound. Only declined and abort then end the call; any other
     * status does nothing more.
     */
    internal fun handleSIPCommands(status: String?) {
        audioPlayer.stopOutgoingSound()
        if (status == "declined") {
            onCallRejected()
        } else if (status == "abort") {
            onCallEnded()
        }
    }


    /**
     * Decides which deadline ends the call and drives the view countdown. A subscription endCallAt
     * of -1 means the subscription has not been checked yet, so a SubscriptionCheckRequest is sent
     * first. A paid call with no link or robot-leaving deadline stops the countdown. Otherwise
     * each deadline becomes a number of seconds left.
     */
    internal fun handleSubscription(it: RobotStateModel) {
        if (it.subscriptionInfo.endCallAt == -1L) {
            Timber.d("Check subscription for the first time")
            val request: Request = SubscriptionCheckRequest()
            // ts is the millisecond clock modulo 5,000,000, times ten, plus a random digit from 0
            // to 8. Example: a remainder of 1,234,567 gives a value from 12,345,670 to 12,345,678,
            // well inside Int range.
            request.ts = System.currentTimeMillis().mod(5000000L).toInt() * 10 + Random().nextInt(9)
            val command = gson.toJson(request)
            // The JSON request goes out through setSessionId, the same call that sendRequest uses
            // for launcher commands.
            conferenceHandler.setSessionId(command)
        }
        if (it.subscriptionInfo.paid && endCallTimestampByLinkDuration == -1L && endCallTimestampByRobotLeaving == -1L) {
            ifViewAttached { view ->
                Timber.d("stopCountdown 1")
                view.stopCountdown()
            }
        } else {
            ifViewAttached { view ->
                val now = System.currentTimeMillis()
                val subscriptionEndCallAt = it.subscriptionInfo.endCallAt
                // The subscription endCallAt is compared with the current time in seconds, unlike
                // the two millisecond deadlines below.
                var endCallAtBySubscription = subscriptionEndCallAt - now / 1000
                // An already passed subscription end still ends the call shortly
                if (subscriptionEndCallAt > 0 && endCallAtBySubscription < 0) {
                    endCallAtBySubscription = 5L
                }
                val endCallAtByDuration = (endCallTimestampByLinkDuration - now) / 1000
                val endCallAtByRobotLeaving = (endCallTimestampByRobotLeaving - now) / 1000
                // Unset deadlines of -1 ms turn into negative second counts and are dropped.
                // Example: 120 s left on the subscription, no link deadline and 60 s left for
                // robot leaving gives [120, 60] and endCallAt 120. List order decides, not the
                // smallest value.
                var endCallAt = listOf(
                    endCallAtBySubscription,
                    endCallAtByDuration,
                    endCallAtByRobotLeaving
                ).filter { value -> value >= 0 }.firstOrNull() ?: -1L
                var endCallTimestamp = -1L
                var notifyEntity: NotifyEntity? = null
                // Matching is by value, so if two deadlines have the same seconds left, the
                // earlier branch wins. Only the subscription and link branches set a notifyEntity;
                // robot leaving counts down without one.
                when (endCallAt) {
                    endCallAtBySubscription -> {
                        notifyEntity = NotifyEntity.BasicTimeUp
                        endCallTimestamp = it.subscriptionInfo.endCallAt
                        Timber.i("endCall At endCallAtBySubscription")
                    }
                    endCallAtByDuration -> {
                        val name = callDetails!!.displayName ?: ""
                        notifyEntity = NotifyEntity.GuestTimeUp(name)
                        endCallTimestamp = endCallTimestampByLinkDuration
                        Timber.i("endCall At endCallAtByDuration")
                    }
                    endCallAtByRobotLeaving -> {
                        endCallTimestamp = endCallTimestampByRobotLeaving
                        Timber.i("endCall At endCallAtByRobotLeaving")
                    }
                    else -> {
                        endCallTimestamp = -1L
                        endCallAt = -1L
                    }
                }
                Timber.i(
                    "lastEndCallAt $lastEndCallAt, endCallAt $endCallAt, endCallTimestamp $endCallTimestamp ${it.subscriptionInfo.endCallAt}\n" +
                            "endCallAtBySubscription $endCallAtBySubscription, endCallAtByDuration $endCallAtByDuration, endCallAtByRobotLeaving $endCallAtByRobotLeaving\n" +
                            "now $now"
                )
                // Published before
                if (lastEndCallAt == endCallTimestamp) {
                    return@ifViewAttached
                }
                lastEndCallAt = endCallTimestamp
                Timber.d("endCallAt $endCallAt")
                if (endCallAt >= 0) {
                    Timber.d("Subscription: end call at $endCallAt seconds later")
                    view.startCountdown(endCallAt, notifyEntity)
                } else {
                    Timber.d("stopCountdown 2")
                    view.stopCountdown()
                }
            }
        }
    }

    /**
     * Runs once the remote video arrives. It stops the invite timer, marks the remote shown, plays
     * the connected sound, shows the ongoing top bar and the remote view, then starts joystick
     * handling and the blacklist query. The call log note is attached each time, but its id
     * observation starts only while there is no log id and no live observation.
     */
    private fun onRemoteVideoControlReady(remoteVideoControl: View) {
        Timber.d("onRemoteVideoControlReady")
        invitationManager.stopInviteTimer()
        handleRemoteConnecting()
        audioPlayer.playConnectionEstablishedSound()
        topbarNotificationManager.showTopbarTeleNotification(
            callDetails!!.displayName!!,
            resources.getString(R.string.topbar_tele_ongoing)
        )
        ifViewAttached {
            it.showRemoteVideo(remoteVideoControl)
        }
        setupJoystickObservable()
        requestLocationBlackList()

        callLogUserNote.attach(peerId, callDetails!!.sessionId)

        if (!callLogUserNote.logId.isNullOrBlank() || !callLogObservationDisposable.isDisposed) {
            return
        }
        callLogObservationDisposable = callLogUserNote.observeCallLogId(peerId).observeOn(AndroidSchedulers.mainThread()).subscribe {
            ifViewAttached { view ->
                Timber.d("Call log Id $it")
                view.enableAddUserNote(it)
            }
        }.also(compositeDisposable::add)
    }




    /**
     * Sends a SkidJoyRequest built from the sine and the negated cosine of the angle in radians.
     * After a stop, nothing is sent until a positive strength clears isStopSkidJoy.
     */
    private fun onSkidJoy(joyProperties: SkidJoyProperties) {
        if (!isStopSkidJoy) {
            Timber.d("Skid ")
            val request = SkidJoyRequest(
                    (sin(Math.toRadians(joyProperties.angle))).toInt(),
                    (cos(Math.toRadians(joyProperties.angle))).toInt() * -1.0
            )
            Timber.d("Sending reverse - %s", request.toString())
            sendRequest(request)
        }
    }

    /**
     * Leaves the channel and stops the call sounds before showing the reason; outgoing calls also
     * hear the busy tone. A timeout on an incoming call is logged and shows a missed-call
     * notification. Each handled reason waits for the notice before closing, and the device
     * publishes online at the end.
     */
    private fun onUnavailable(unavailableMessage: UnavailableMessage) {
        Timber.d("onUnavailable - %s", unavailableMessage.toString())
        Timber.d("endCall 5")
        conferenceHandler.leave()
        audioPlayer.stopOutgoingSound()
        stopRingtoneIfNeeded()
        if (callDetails!!.callType == CallType.OUTGOING_CALL) {
            audioPlayer.playBusyTone()
        }
        when (unavailableMessage) {
            UnavailableMessage.TIMEOUT -> {
                if (callDetails!!.callType == CallType.OUTGOING_CALL) {
                    ifViewAttached { view -> view.showCallUnavailableLabel() }
                } else {
                    logCall(CallType.INCOMING_CALL, false)
                    teleService!!.showMissedCallNotification(callDetails!!.displayName)
                }
                ifViewAttached { view -> view.waitForNotificationBeforeClosing() }
            }

            UnavailableMessage.BUSY -> {
                ifViewAttached { view -> view.showBusyLabel() }
                ifViewAttached { view -> view.waitForNotificationBeforeClosing() }
            }

            UnavailableMessage.POOR_CONNECTION -> {
                ifViewAttached { view -> view.showPoorConnectionLabel() }
                ifViewAttached { view -> view.waitForNotificationBeforeClosing() }
            }

            UnavailableMessage.CANT_JOIN -> {
                Timber.d("CANT_JOIN")
                ifViewAttached { view -> view.showCantConnect() }
                ifViewAttached { view -> view.waitForNotificationBeforeClosing() }
            }
            UnavailableMessage.BLOCKED -> {
                if (callDetails!!.callType == CallType.OUTGOING_CALL) {
                    ifViewAttached { view -> view.showCallUnavailableLabel() }
                }
                ifViewAttached { view -> view.waitForNotificationBeforeClosing() }
            }
            else -> {
                // do nothing
            }
        }
        publishOnlineStatus()
    }

    /**
     * Outgoing calls always ring. Incoming calls ring only when isCallAlreadyAborted is false, and
     * other call types, such as link calls, stay silent.
     */
    private fun playRingtoneIfNeeded() {
        if (CallType.OUTGOING_CALL == callDetails!!.callType) {
            audioPlayer.playOutgoingRingtone()
        } else if (!isCallAlreadyAborted()) {
            if (CallType.INCOMING_CALL == callDetails!!.callType) {
                audioPlayer.playIncomingRingtone()
            }
        }
    }

    /**
     * A failed query becomes an empty BlackListResponse, so the list stays unchanged and the
     * stream does not error. Both returned lists are appended to blackList, and null lists are
     * skipped.
     */
    private fun requestLocationBlackList() {
        blackListApi.queryBlackList(QueryBlackListRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn {
                    Timber.e("Can't connect to black list.")
                    BlackListResponse()
                }
                .subscribe(
                        { (blockedMacAddresses, blockedSerialNumbers) ->
                            blockedMacAddresses?.let { blackList.addAll(it) }
                            blockedSerialNumbers?.let { blackList.addAll(it) }
                        },
                        { Timber.e(it) }
                )
                .addTo(compositeDisposable)
    }

    private fun saveRecentContactCall(
            contact: ContactModel,
            callType: CallType,
            isAccepted: Boolean,
            previousCallStartTime: Long
    ) {
        Timber.d("saveRecentContactCall")
        // Without a region, derive it from the configured broker
        if (callDetails?.region.isNullOrBlank()) {
            callDetails!!.region =
                    if (sharedPreferencesManager.baseMqttServerUrl == ServerHosts.globalMqttUrl) "global" else "chn"
        }
        // The save stream is subscribed here and tied to compositeDisposable, so detachView can
        // cancel a save still in flight. Errors are only logged.
        recentCallsRepository.saveRecentContactCall(
                callDetails!!,
                contact,
                isAccepted,
                callType,
                previousCallStartTime
        )
                .subscribe(
                        { },
                        { throwable -> Timber.e(throwable.localizedMessage) }
                )
                .addTo(compositeDisposable)
    }

    private fun saveRecentUnknownCall(
            callType: CallType,
            isAccepted: Boolean,
            previousCallStartTime: Long
    ) {
        Timber.d("saveRecentUnknownCall")
        // Without a region, derive it from the configured broker
        if (callDetails?.region.isNullOrBlank()) {
            callDetails!!.region =
                    if (sharedPreferencesManager.baseMqttServerUrl == ServerHosts.globalMqttUrl) "global" else "chn"
        }
        // Same save pattern as saveRecentContactCall, but without a contact, so the call is stored
        // under the call details alone.
        recentCallsRepository.saveRecentUnknownCall(
                callDetails!!,
                isAccepted,
                callType,
                previousCallStartTime
        )
                .subscribe(
                        { },
                        { Timber.e(it.localizedMessage) }
                )
                .addTo(compositeDisposable)
    }

    /**
     * Sends the declined reply for an incoming call. It uses the China REST host when the stored
     * broker is the China MQTT url, and the global host otherwise.
     */
    private fun sendIncomingResponseMsg() {
        val calleeType = CalleeType.ROBOT

        val baseUrl =  if(ServerHosts.chinaMqttUrl == sharedPreferencesManager.baseMqttServerUrl)
            ServerHosts.chinaRestUrl
        else
            ServerHosts.globalRestUrl

        invitationManager.sendDeclineMsg(
                callDetails!!.sessionId,
                callDetails!!.peerId,
                "declined",
                sharedPreferencesManager.clientId,
                sharedPreferencesManager.getUserName(),
                "typeUser",calleeType, baseUrl
        )
    }

    /**
     * Each zero-strength sample sends a move stop at once and blocks onSkidJoy. Positive samples
     * are throttled to the first one in each 500 ms window. LATEST backpressure keeps only the
     * newest sample if the consumer falls behind.
     */
    private fun setupJoystickObservable() {
        joystickRelay
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnNext {
                    if (it.strength == 0) {
                        sendMoveByStopRequest()
                        isStopSkidJoy = true
                    } else {
                        isStopSkidJoy = false
                    }
                }
                .filter { it.strength > 0 }
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onSkidJoy(it) }
                .addTo(compositeDisposable)
    }


    /**
     * Shows the given name, or unknownCallerName when it is null, which is the display name or
     * "Unknown".
     */
    private fun showCallerNameLambda90(
        s: String?,
        presenter: ConferencePresenter,
        view: ConferenceFragmentContract.View,
    ) {
        val name = s ?: presenter.unknownCallerName!!
        view.setCalleeName(name)
    }

    // Sorts by the saved preference while keeping "home base" at the top
    internal fun sortLocations(list: MutableList<LocationInfo>): List<LocationInfo> {
        // Sorts the passed list in place and returns that same list; a list of zero or one element
        // comes back untouched. Example: [desk, home base, kitchen] loses home base, the rest is
        // ordered by LocationSorter, and home base goes back at index 0.
        if (list.size <= 1) return list
        val homeBase = list.firstOrNull { it.name == "home base" }
        if (homeBase != null) list.remove(homeBase)
        val sortCommand =
            if (sharedPreferencesManager.getLocationSortPreference() == resources.getString(R.string.most_used_sort)) {
                SortCommand.SORT_BY_MOST_USED
            } else {
                SortCommand.SORT_BY_RECENT_ADDED
            }
        Collections.sort(list, LocationSorter(sortCommand))
        if (homeBase != null) list.add(0, homeBase)
        return list
    }

    /**
     * These helpers apply the function to o and cast the result. A result of the wrong type, or
     * null where a non-null Boolean is expected, throws at the cast.
     */
    private fun startVideoLambda25(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda26(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda27(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda28(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda29(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda30(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda31(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda32(function: (Any?) -> Any?, o: Any?): Boolean? {
        return function(o) as Boolean?
    }

    private fun startVideoLambda33(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda34(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda35(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda36(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda37(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda38(function: (Any?) -> Any?, o: Any?): Boolean? {
        return function(o) as Boolean?
    }

    private fun startVideoLambda39(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda40(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda41(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda42(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda43(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda44(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda45(function: (Any?) -> Any?, o: Any?): ObservableSource<*> {
        return function(o) as ObservableSource<*>
    }

    private fun startVideoLambda46(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda47(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda48(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda49(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda50(function: (Any?) -> Any?, o: Any?): Publisher<*> {
        return function(o) as Publisher<*>
    }

    private fun startVideoLambda51(function: (Any?) -> Any?, o: Any?): Int? {
        return function(o) as Int?
    }

    private fun startVideoLambda52(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda53(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda54(function: (Any?) -> Any?, o: Any?): Boolean {
        return function(o) as Boolean
    }

    private fun startVideoLambda55(function: (Any?) -> Any?, o: Any?): Publisher<*> {
        return function(o) as Publisher<*>
    }

    private fun startVideoLambda56(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    private fun startVideoLambda57(function: (Any?) -> Any?, o: Any?) {
        function(o)
    }

    /**
     * When the service reports a native call as busy, this runs onPause(true, true). With mic
     * true, that takes the setVideoMuted(false) branch.
     */
    private fun subscribeToNativeCallBusyEvents() {
        compositeDisposable.add(mediator.observeTelepresenceService()
            .flatMap { it.nativeCallBusyObservable() }
            .subscribe({
                if (it) {
                    onPause(true, true)
                }
            }) {
                Timber.e(it)
            })
    }

    /**
     * Each connected emission renews the token for this session, retrying once, and passes the
     * result to setCallUser. If the renewal still fails, the error handler runs and this
     * subscription ends for the rest of the call.
     */
    private fun subscribeToTokenExpire() {
        conferenceHandler.observeConnected()
            .subscribeOn(Schedulers.io())
            .doOnNext { Timber.d(it.toString()) }
            .flatMapSingle {
                invitationManager.renewToken(callDetails!!.sessionId, Platform.MOBILE).retry(1)
            }
            .doOnNext {
                conferenceHandler.setCallUser(it)
            }
            .subscribe({ }) {
                Timber.e(it)
            }
            .addTo(compositeDisposable)
    }

    private fun updateLocationSortingLambda138(
        presenter: ConferencePresenter,
        view: ConferenceFragmentContract.View,
    ) {
        view.refreshLocations(presenter.locationsList)
    }

    /**
     * Disposes all call subscriptions first, so no stream reacts during teardown. It then clears
     * the in-call flags, unsubscribes this peer's volume, position and robot status events,
     * detaches the model controller and destroys the call log note. The broker lookup at the end
     * is not added to compositeDisposable, because that is already disposed and would cancel it at
     * once.
     */
    @SuppressLint("CheckResult")
    override fun detachView() {
        compositeDisposable.dispose()
        sessionDataManager.isCallStarted = false
        pushyManager.setInCall(false)
        mediator.getMqttHandler().unSubscribe(MqttHandlerImpl.volumeEventTopic(peerId))
        mediator.getMqttHandler().unSubscribe(MqttHandlerImpl.positionEventTopic(peerId))
        robotStatusManager.unsubscribeConferenceEvents(callDetails!!.peerId)
        robotModelControllerProvider.get().detach()
        callLogUserNote.destroy(peerId, callDetails!!.sessionId)

        val selectedOrgId = sharedPreferencesManager.getSelectedOrgId()
        organizationRepository.findOrganizationRegionByOrgId(selectedOrgId)
            .subscribeOn(Schedulers.io())
            .subscribe({ region ->
                if (region.isNotBlank()) {
                    val baseMqttServerUrl =
                        if (region == "global") ServerHosts.globalMqttUrl else ServerHosts.chinaMqttUrl
                    if (sharedPreferencesManager.getBaseMqttServerUrl() != baseMqttServerUrl) {
                        sharedPreferencesManager.setBaseMqttServerUrl(baseMqttServerUrl)
                    }
                }
            }) { Timber.e(it) }

        multipartyViewModel.onCleared()
        super.detachView()
    }

    /**
     * Does nothing unless the user profile grants control under screen control permission. The
     * path is split into coordinate lists: for example [(10,20),(30,40)] becomes xPath [10,30] and
     * yPath [20,40]. The JSON body is then gzipped and Base64 encoded into a ScreenControlRequest.
     */
    override fun drag(path: List<Pair<Int, Int>>, downTime: Long) {
        if (!userProfiles.value.canControl(canScreenControl)) {
            return
        }
        val baos = ByteArrayOutputStream()
        val destination = GZIPOutputStream(baos)
        val xs = arrayListOf<Int>()
        val ys = arrayListOf<Int>()
        for (pair in path) {
            xs.add(pair.first)
            ys.add(pair.second)
        }
        val body = ScreenControlTouchBody(xPath = xs, yPath = ys, duration = downTime)
        destination.write(commandGson.toJson(body).toByteArray())
        // Closing the gzip stream writes its trailer, so the bytes must be read only after this
        // close.
        destination.close()
        sendRequest(ScreenControlRequest(path = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)))
    }

    /**
     * A call that reached the remote view saves its end time. Otherwise it is logged with the
     * given state, and an outgoing call also sends the abort invitation. Then it leaves the
     * channel, publishes online and schedules the close.
     */
    override fun endCall(outgoingCallState: OutgoingCallState) {
        Timber.d("endCall")
        stopRingtoneIfNeeded()
        audioPlayer.playEndCallSound()
        if (isRemoteShowing()) {
            recentCallsRepository
                .saveEndCallTime(callDetails!!.sessionId)
                .subscribe({ }, { Timber.d("Saving end call timestamp failed") })
                .addTo(compositeDisposable)
        } else {
            logNotStartedCall(outgoingCallState)
            if (callDetails!!.callType == CallType.OUTGOING_CALL) {
                teleService!!.sendAbortInvitation(callDetails!!.sessionId, peerId, true)
            }
        }
        Timber.d("endCall 4")
        conferenceHandler.leave()
        publishOnlineStatus()
        // Close the view after a short delay
        Flowable.timer(1500L, TimeUnit.MILLISECONDS)
            .subscribe { ifViewAttached { it.closeView() } }
            .addTo(compositeDisposable)
        // leaveMeeting runs immediately, ahead of the delayed close above. A detachView within
        // those 1.5 s would cancel that close.
        multipartyViewModel.leaveMeeting()
    }

    /**
     * Emits the active speaker uid, starting with -1 from the relay default and skipping repeated
     * values.
     */
    override val activeSpeakerUid: Flowable<Int>
        get() {
            return activeSpeaker.toFlowable(BackpressureStrategy.LATEST)
                .distinctUntilChanged()
        }

    /**
     * Returns a new 640 by 480 Point on each read, so a caller that changes it affects no one
     * else.
     */
    override val cameraDimens: Point
        get() {
            val dimen = Point()
            dimen.x = 640
            dimen.y = 480
            return dimen
        }

    /**
     * Compatible mode uses only the robot's allowControl flag. Otherwise the multiparty profile
     * decides through canControl with the add-notes permission, and a missing permission counts as
     * false.
     */
    override val canAddNotes: Boolean
        get() {
            return if (compatibleMode)
                robotStateModel?.allowControl == true
            else
                multipartyViewModel.uiState.value.canControl(callDetails?.permission?.editSettings?.addNotes == true)
        }

    /**
     * Same rule as canAddNotes, but using the locations enabled permission.
     */
    override val canControlLocation: Boolean
        get() {
            return if (compatibleMode)
                robotStateModel?.allowControl == true
            else
                multipartyViewModel.uiState.value.canControl(callDetails?.permission?.control?.locations?.enabled == true)
        }

    /**
     * Same rule as canAddNotes, using the manual-drive permission. sendRequest uses this to drop
     * camera and movement commands.
     */
    override val canManualDrive: Boolean
        get() {
            return if (compatibleMode)
                robotStateModel?.allowControl == true
            else
                multipartyViewModel.uiState.value.canControl(callDetails?.permission?.control?.manualDrive == true)
        }

    /**
     * Same rule as canAddNotes, using the screen control permission that drag checks.
     */
    override val canScreenControl: Boolean
        get() {
            return if (compatibleMode)
                robotStateModel?.allowControl == true
            else
                multipartyViewModel.uiState.value.canControl(callDetails?.permission?.control?.screenControl == true)
        }

    /**
     * Emits the stored hint set first, then each later change of the conferenceTutorialProgressSet
     * preference.
     */
    override val v2HintProgressObservable: Observable<Set<String>>
        get() {
            return rxSharedPreferences.getStringSet("conferenceTutorialProgressSet").asObservable()
                .startWith(v2HintProgress)
        }

    /**
     * Stops ringing, logs the incoming call and stops the invite timer before joining. Compatible
     * mode joins the channel here and shows connecting; otherwise the hosting CallActivity answers
     * through the link. A null compatibleMode takes neither path. Afterwards the invitation is
     * marked answered on the service.
     */
    override fun onCallAccepted() {
        Timber.d("onCallAccepted $callDetails")
        audioPlayer.stopIncomingSound()
        stopRingtoneIfNeeded()
        logCall(CallType.INCOMING_CALL, true)
        invitationManager.stopInviteTimer()
        applyCloudProxy()
        if (callDetails?.compatibleMode == true) {
            conferenceHandler.startCall(callDetails!!.sessionId, callDetails?.token, true)
            handleRemoteConnecting()
        } else if (callDetails?.compatibleMode == false) {
            ((view as Fragment).activity as CallActivity)
                .answerIncomingCall(callDetails!!.linkId, callDetails?.region, callDetails?.meetingId)
        }
        teleService?.markInvitationAnswered(callDetails?.sessionId)
    }

    /**
     * Logs the declined call, sends the declined reply, publishes online and shows a missed-call
     * notification. It then leaves the channel and closes the view after one second, unless
     * detachView cancels the timer first.
     */
    override fun onCallDeclined() {
        audioPlayer.stopIncomingSound()
        stopRingtoneIfNeeded()
        logCall(CallType.INCOMING_CALL, false)
        sendIncomingResponseMsg()
        publishOnlineStatus()
        teleService!!.showMissedCallNotification(callDetails!!.displayName)
        Timber.d("endCall 7")
        //Close call
        conferenceHandler.leave()
        Flowable.timer(1L, TimeUnit.SECONDS)
            .subscribe { ifViewAttached { it.closeView() } }
            .addTo(compositeDisposable)
        teleService?.markInvitationAnswered(callDetails?.sessionId)
    }

    /**
     * Nothing is sent while the remote is paused, and a plain click sends a goto. A delete waits
     * up to 10 s for a relayed list for this peer that no longer holds the name.
     */
    override fun onLocationClicked(location: String, deleteLocation: Boolean) {
        if (isOtherSidePaused) return
        if (!deleteLocation) {
            sendRequest(GoToLocationRequest(location))
            return
        }
        sendRequest(DeleteLocationRequest(location))
        robotsRepository.updateLocationForConferenceRelay
            .filter { it.first == callDetails!!.peerId }
            .filter { robotPair -> robotPair.second.none { it.name == location } }
            .timeout(10L, TimeUnit.SECONDS)
            .take(1L)
            .map { it.second }
            .firstOrError()
            .doOnSuccess { Timber.d("Locations after delete $it") }
            .onErrorResumeNext {
                // Fall back to the robot's retained info topic
                val topic = String.format("teamys/%s/info", peerId)
                Timber.d("getRetainedTopicSingle on location clicked $topic")

                val url = ServerHosts.restUrlForMqtt(sharedPreferencesManager.baseMqttServerUrl)
                // The fallback re-serializes the retained message and parses it as a LocationInfo
                // array. Even on success it reports the delete error to the view.
                mqttDelegateApi.getRetainedTopic(MqttDelegateApi.Topic(topic), url)
                    .subscribeOn(Schedulers.io())
                    .flatMap { message -> Single.just(gson.toJson(message)) }
                    .map { json -> gson.fromJson(json, Array<LocationInfo>::class.java).toList() }
                    .doOnSuccess { ifViewAttached { view -> view.handleDeleteLocationError() } }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it == null) ifViewAttached { view -> view.handleDeleteLocationError() }
            }, { Timber.d("Delete location failed: ${it.message}") })
            .addTo(compositeDisposable)
    }

    /**
     * Paused with the mic off mutes the microphone. Every other combination sets video muted to
     * the opposite of mic; for example, onPause(false, false) calls setVideoMuted(true).
     */
    override fun onPause(isPaused: Boolean, mic: Boolean) {
        if (isPaused && !mic) toggleMic(true)
        else conferenceHandler.setVideoMuted(!mic)
    }

    /**
     * Keeps the request so that handleNavigationCommands can match later repose responses by
     * commandId, then sends it.
     */
    override fun onReposeClicked() {
        ReposeRequest().let {
            reposeRequest = it
            sendRequest(it)
        }
    }

    /**
     * Publishes a REMOTE VolumeInfo on this peer's volume topic instead of going through
     * sendRequest.
     */
    override fun onSetRemoteVolume(volume: Int) {
        mediator.getMqttHandler().publish(
            MqttHandlerImpl.volumeEventTopic(peerId),
            gson.toJson(VolumeInfo(volume, "REMOTE")),
            0, true
        )
    }


    /**
     * Starts at -1, the same value the speaker window gives when nobody spoke, until the first
     * window result arrives.
     */
    private val activeSpeaker = BehaviorRelay.createDefault(-1)


    override fun pauseVideo(pause: Boolean) {
        if (pause) {
            conferenceHandler.setVideoMuted(muted = false)
            multipartyViewModel.dismissMuteFlag(TeleV3Api.ParticipantCommand.MUTE_VIDEO)
        } else {
            conferenceHandler.setLocalVideoEnabled(enabled = false)
        }
    }

    /**
     * Builds a one-point touch body with action press or longPress. It is gzipped and Base64
     * encoded in the same way as in drag.
     */
    override fun press(x: Int, y: Int, longPress: Boolean) {
        val bos = ByteArrayOutputStream()
        GZIPOutputStream(bos).run {
            write(commandGson.toJson(ScreenControlTouchBody(
                xPath = listOf(x),
                yPath = listOf(y),
                action = if (longPress) "longPress" else "press"
            )).toByteArray())
            close()
        }
        val encoded = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
        sendRequest(ScreenControlRequest(encoded))
    }

    /**
     * Does nothing until the remote is showing. After that, it enables local video unless
     * toggleCameraStop is set.
     */
    override fun resumeLocalVideo(toggleCameraPause: Boolean, toggleCameraStop: Boolean) {
        if (isRemoteShowing) {
            conferenceHandler.setLocalVideoEnabled(enabled = !toggleCameraStop)
        }
    }

    /**
     * Sends the action string inside a compressed screen-control body rather than as its own
     * request type.
     */
    override fun robotMute(action: String) {
        Timber.d("robotMute $action")

        val bos = ByteArrayOutputStream()
        GZIPOutputStream(bos).run {
            write(commandGson.toJson(ScreenControlTouchBody(action = action)).toByteArray())
            close()
        }
        val encoded = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
        sendRequest(ScreenControlRequest(encoded))
    }

    /**
     * Sends the save, then waits up to 20 s for a relayed list for this peer that holds the new
     * name. If no such list arrives, the empty default pair ends the stream and the view shows the
     * save error. When canEditLocation is false, sendRequest drops the save and the wait ends in
     * that error.
     */
    override fun saveNewLocation(location: String) {
        sendRequest(SaveLocationRequest(location))
        robotsRepository.updateLocationForConferenceRelay
            .filter {
                it.first == callDetails!!.peerId
            }
            .filter { robotPair ->
                robotPair.second.any { it.name == location }
            }
            .take(20, TimeUnit.SECONDS)
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { Timber.e(it) }
            .defaultIfEmpty(android.util.Pair("", emptyList()))
            .subscribe { pair ->
                if (pair.first.isEmpty()) {
                    ifViewAttached {
                        it.handleSaveLocationError()
                    }
                }
            }.addTo(compositeDisposable)
    }

    /**
     * startSharing picks startScreenShare or stopScreenShare. The robot's later
     * ScreenShareResponse updates screenSharing in the model.
     */
    override fun screenSharing(startSharing: Boolean) {
        Timber.d("screenSharing $startSharing")

        val bos = ByteArrayOutputStream()
        GZIPOutputStream(bos).run {
            val action = if (startSharing) {
                "startScreenShare"
            } else {
                "stopScreenShare"
            }
            write(commandGson.toJson(ScreenControlTouchBody(action = action)).toByteArray())
            close()
        }
        val encoded = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
        sendRequest(ScreenControlRequest(encoded))
    }

    /**
     * Stops movement driven by camera control and marks any pending repose as no longer going, so
     * a later abort does not show the repose failure dialog.
     */
    override fun sendMoveByStopRequest() {
        sendRequest(StopRequest("base.command.move.bycamera"))
        reposeRequest?.run {
            onGoing = false
        }
    }

    /**
     * Silently drops camera and movement commands without manual-drive permission, and save or
     * delete commands without map edit permission. Every request except a screen touch is tagged
     * with this client's id as its source.
     */
    override fun sendRequest(request: Request) {
        if (!canManualDrive && (request is LookAtXYRequest ||
                    request is TurnByRequest || request is SwitchCameraRequest ||
                    request is MoveByXYRequest || request is FollowRequest ||
                    request is NightViewRequest)
        ) {
            return
        }
        if (!canEditLocation && (request is SaveLocationRequest || request is DeleteLocationRequest)) {
            return
        }

        if (request.uri != "base.command.screentouch") {
            request.source = "mobile@$clientId"
        }

        /*
            Timestamp-derived ts with a random last digit
         */
        val duration = 5000000L
        // The double modulo keeps the clock part between 0 and 4,999,999 before scaling, so ts
        // stays in Int range, at most 49,999,998.
        request.ts = ((System.currentTimeMillis() % duration).mod(duration) * 10 + Random().nextInt(9)).toInt()

        // Launcher commands travel as JSON through the handler's setSessionId.
        conferenceHandler.setSessionId(gson.toJson(request))
    }


    /**
     * Must run before the other presenter calls, since it stores callDetails. The invitation flow,
     * ringtone and caller name always start. Location, token and speaker tracking start only when
     * the call has a token.
     */
    override fun setupConference(callDetails: CallDetails) {
        Timber.d("setupConference $callDetails")
        this.callDetails = callDetails
        handleInvitation()
        playRingtoneIfNeeded()
        configViewForCallType()
        if (!callDetails.token.isNullOrBlank()) {
            subscribeToNativeCallBusyEvents()
            subscribeToTokenExpire()
            // createLocationsList loads the list once. handleRobotUpdatedLocations keeps it
            // current after that.
            createLocationsList()
            handleRobotUpdatedLocations()
            // prepare runs before requireModel and the model binding. The binding happens only if
            // a view is attached at this moment.
            robotModelControllerProvider.get().run {
                prepare(callDetails)
                ifViewAttached {
                    compositeDisposable.addAll(
                        setModel(requireModel()).addTo(compositeDisposable),
                        bindModel(RobotStateSubscriber(this@ConferencePresenter)).addTo(compositeDisposable)
                    )
                }
            }
            // Example: a window of uids [5, 5, 7] picks 5, and an empty window picks -1.
            // distinctUntilChanged forwards only changes to activeSpeaker.
            conferenceHandler.observeAudioVolume().subscribeOn(Schedulers.computation())
                .map { LoudestSpeakerUid(it) }
                // Most frequent speaker within each 2 second window
                .buffer(2, 2, TimeUnit.SECONDS).map { speakers ->
                    speakers.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key ?: -1
                }.distinctUntilChanged()
                .switchMapSingle { Single.just(it) }
                .subscribe {
                    it?.let {
                        Timber.i("Active Speaker $it")
                        activeSpeaker.accept(it)
                    }
                }
                .addTo(compositeDisposable)
        }

        multipartyViewModel.setMeetingId(callDetails.meetingId)
        // Only the first online user state triggers the meeting lookup. The countdown callback
        // only logs, and a missing meeting object only logs a warning.
        conferenceHandler.observeUserState().filter { !it.offline.value }.take(1)
            .subscribe {
                val countDownCallback = { secondsLeft: Long ->
                    Timber.d("Meeting ${callDetails.meetingId} starts in $secondsLeft")
                }
                multipartyViewModel.getMeetingObject(
                    callDetails.linkId, countDownCallback
                ) {
                    Timber.w("Meeting object unavailable for ${callDetails.linkId}")
                }
            }
            .addTo(compositeDisposable)
    }



    /**
     * Wires the conference streams (video, user state, data streams,
     * volume, position and location) to the view and to the call handling.
     */
    override fun startVideo(mode: Int) {
        // Returns before any setup when isCallAlreadyAborted is true.
        if (isCallAlreadyAborted()) {
            return
        }

        Timber.d("startVideo")

        // Dual streams are enabled only outside compatible mode, and remote videos default to the
        // low stream. setRemoteVideoStreamType can change that later for a single user.
        conferenceHandler.rtcEngine?.apply {
            enableDualStreamMode(!compatibleMode)
            setRemoteDefaultVideoStreamType(Constants.VIDEO_STREAM_LOW)
        }

        conferenceHandler.getVideoView()
            .subscribe({ localVideoControl: TextureView ->
                ifViewAttached { view -> view.showLocalVideo(localVideoControl) }
            }, { Timber.e(it, "Local video failed") })
            .addTo(compositeDisposable)

        /**
         * The remote view is only passed on for the robot camera,
         * or for any user when in compatible mode; other users are skipped.
         */
        conferenceHandler.observeUserState()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.isTemiCamera || callDetails?.compatibleMode == true }
            .take(1)
            .subscribe({
                // Applies the call's default mic and camera flags before the remote view is shown.
                if (defaultMicMute) conferenceHandler.setMicrophoneMuted(true)
                if (defaultCamMute) conferenceHandler.setVideoMuted(false)
                onRemoteVideoControlReady(it.remoteView)
            }, { Timber.e(it, "Remote video failed") })
            .addTo(compositeDisposable)

        conferenceHandler.observeUserState()
            .doOnNext {
                Timber.i("UserState ${it.uid}, userAccount ${it.accountId.value}")
                // Every user state is passed to the view before filtering. Only the robot camera,
                // or any user in compatible mode, drives the paused flag.
                view.setUserState(it)
            }
            .filter { it.isTemiCamera || callDetails?.compatibleMode == true }
            .map { it.dropped.value }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { isPaused ->
                isOtherSidePaused = isPaused
            }
            .subscribe { isPaused ->
                handleRemotePaused(isPaused)
            }
            .addTo(compositeDisposable)

        conferenceHandler.observeDataStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dataStreamObject ->
                if (dataStreamObject.type == "launcherCommands") {
                    try {
                        val response = gson.fromJson(
                            dataStreamObject.payload,
                            Response::class.java
                        )
                        handleResponse(response)
                    } catch (jsonParseException: JsonParseException) {
                        Timber.e(jsonParseException, "Can't parse launcher command")
                    }
                } else {
                    handleSIPCommands(dataStreamObject.payload)
                }
            }, {
                Timber.e(it, "Data stream failed")
            })
            .addTo(compositeDisposable)

        // Uses the same dropped flag as the paused stream above. A drop therefore both pauses
        // location control and plays the reconnecting sound.
        conferenceHandler.observeUserState()
            .filter { it.isTemiCamera || callDetails?.compatibleMode == true }
            .map { it.dropped.value }
            .doOnNext { reconnecting -> Timber.d("Reconnecting $reconnecting") }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reconnecting ->
                handleReconnecting(reconnecting)
            }, { Timber.e(it, "Reconnecting state failed") })
            .addTo(compositeDisposable)

        // Shows or hides the shared screen and tracks whether the robot camera dropped out.
        conferenceHandler.observeUserState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when {
                    state.isTemiScreen -> {
                        // The screen counts as online only when it is neither offline nor dropped.
                        // An offline screen passes null so the view removes it.
                        val screenOnline = !(state.offline.value || state.dropped.value)
                        Timber.d("Screen online $screenOnline")
                        if (screenOnline) {
                            view.showScreenView(state.remoteView)
                        } else {
                            view.showScreenView(null)
                        }
                        view.setScreenShare(screenOnline)
                    }
                    state.isTemiCamera || compatibleMode -> { // Track robot camera online or offline.
                        // An offline robot camera ends the call at once. A dropped one only starts
                        // the 60 second countdown, and hosts or private calls skip the automatic
                        // end.
                        if (state.offline.value) {
                            Timber.d("robot camera offline")
                            onCallEnded()
                        } else if (state.dropped.value) {
                            Timber.d("Start 60s countdown")
                            multipartyViewModel.onRobotDropped(true)
                            if (!multipartyViewModel.uiState.value.hostOrPrivate) endCallAfter60s()
                        } else if (endCallTimestampByRobotLeaving != -1L) {
                            Timber.d("Stop 60s countdown")
                            endCallTimestampByRobotLeaving = -1L
                            multipartyViewModel.onRobotDropped(false)
                            // The deadline has just been cleared, so this re-check publishes a
                            // countdown from the remaining deadlines or stops it.
                            robotStateModel?.let { handleSubscription(it) }
                        } else {
                            multipartyViewModel.onRobotDropped(false)
                        }
                    }
                }
            }, { Timber.e(it, "User state failed") })
            .addTo(compositeDisposable)

        // The volume, position and location streams start only for calls that have a token.
        if (!callDetails?.token.isNullOrBlank()) {
            // Waits for the first MQTT connection and then 3 s more before following volume info.
            // RobotRequestedVolumeFilter decides which updates reach handleVolumeChanges.
            mediator.getMqttHandler().observeConnectionState()
                .toFlowable(BackpressureStrategy.LATEST)
                .filter { it }
                .take(1)
                .delay(3, TimeUnit.SECONDS)
                .flatMap {
                    mediator.getMqttHandler().observeVolumeInfo()
                        .doOnNext { volumeInfo -> Timber.d("VolumeInfo $volumeInfo") }
                        .toFlowable(BackpressureStrategy.LATEST)
                }
                .filter { volumeInfo -> RobotRequestedVolumeFilter(volumeInfo) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ volumeInfo: VolumeInfo ->
                    handleVolumeChanges(volumeInfo)
                }, { Timber.e(it, "Something went wrong with volume") })
                .addTo(compositeDisposable)

            conferenceHandler.observeUserState()
                .filter { it.isTemiCamera || callDetails?.compatibleMode == true }
                .take(1)
                .switchMap {
                    return@switchMap mediator.getMqttHandler().observePositionEvents()
                        .doOnNext { positionEvent -> Timber.d("PositionEvent $positionEvent") }
                        .toFlowable(BackpressureStrategy.LATEST)
                }
                .map { it.request.positioningStatus }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { position ->
                        Timber.d("PositionRequest $position")
                        // Positioning status 1 shows the repose dialog, but only with manual-drive
                        // permission. 0 and 2 dismiss it, and any other value is logged as
                        // unknown.
                        when (position) {
                            0, 2 -> {
                                ifViewAttached { view -> view.dismissReposeDialog() }
                            }
                            1 -> {
                                if (canManualDrive) {
                                    ifViewAttached { view -> view.showReposeDialog() }
                                }
                            }
                            else -> {
                                Timber.w("Unknown repose status $position")
                            }
                        }
                    },
                    { Timber.e(it, "Something went wrong with position") }
                ).addTo(compositeDisposable)

            conferenceHandler.observeUserState()
                .filter { it.isTemiCamera || callDetails?.compatibleMode == true }
                .take(1)
                .switchMap {
                    return@switchMap robotStatusManager.getLocationsEventObservable()
                        .doOnNext { locationEvent -> Timber.d("LocationEvent $locationEvent") }
                        .toFlowable(BackpressureStrategy.LATEST)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleLocationEvent(it)
                }, { Timber.e(it, "Something went wrong with location") })
                .addTo(compositeDisposable)
        }

        // Mode 0 sets up the video orientation, mode 1 turns the local video off;
        // any other mode, or a failed setup, ends the call.
        val started = when (mode) {
            0 -> conferenceHandler.setVideoOrientationMode(VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE)
            1 -> conferenceHandler.enableVideo(false)
            else -> false
        }
        if (!started) {
            Timber.d("endCall 1")
            endCall(OutgoingCallState.ENDED)
        }
    }


    /**
     * Read once on first use, so a later change of the stored client id does not reach request
     * sources in this presenter.
     */
    private val clientId: String by lazy { sharedPreferencesManager.clientId }

    /**
     * Outgoing calls stop the outgoing sound. Every other call type stops the incoming sound.
     */
    override fun stopRingtoneIfNeeded() {
        if (callDetails!!.callType == CallType.OUTGOING_CALL) audioPlayer.stopOutgoingSound()
        else audioPlayer.stopIncomingSound()
    }

    /**
     * Muting also clears any MUTE_AUDIO request flag. Unmuting leaves the flags as they are.
     */
    override fun toggleMic(isMuted: Boolean) {
        conferenceHandler.setMicrophoneMuted(isMuted)
        if (isMuted) multipartyViewModel.dismissMuteFlag(TeleV3Api.ParticipantCommand.MUTE_AUDIO)
    }

    override fun updateLocationSorting(command: SortCommand) {
        Timber.d("updateLocationSorting")

        // Re-sorts only when saving the preference reports success. The sorted result replaces the
        // list contents in place, then the view refreshes.
        if (sharedPreferencesManager.setLocationSortPreference(resources.getString(command.resId))) {
            val sortedLocations = sortLocations(locationsList.toMutableList())
            locationsList.clear()
            locationsList.addAll(sortedLocations)
            ifViewAttached { updateLocationSortingLambda138(this, it) }
        }
    }

    private fun onEndCallTimestampSaved() {
        Timber.d("End call timestamp saved")
    }


    /**
     * Device time corrected by the stored timeDifference. It is used as the call start time in
     * recent calls.
     */
    private val formattedTimestamp: Long
        get() = System.currentTimeMillis() + sharedPreferencesManager.timeDifference

    /**
     * Returns the display name, or "Unknown" when the display name is null.
     */
    private val unknownCallerName: String?
        get() = if (callDetails!!.displayName != null) callDetails!!.displayName else "Unknown"

    private fun handleLocationEvent(event: LocationEvent) {
        ifViewAttached { view -> view.updateLocationsOptions(event) }
    }

    private fun onOutgoingCallStateSaved() {
        Timber.d("Outgoing call state saved")
    }

    /**
     * busy is sent when an incoming call starts ringing. online is sent by publishOnlineStatus
     * when a call ends, fails, or is declined or rejected.
     */
    private fun publishBusyStatus() {
        mediator.getMqttHandler().handleRawMessage("busy")
    }

    private fun publishOnlineStatus() {
        mediator.getMqttHandler().handleRawMessage("online")
    }

    private fun onRecentContactCallSaved() {}

    private fun onRecentUnknownCallSaved() {}

    private fun showCallerName(displayName: String?) {
        ifViewAttached { view -> showCallerNameLambda90(displayName, this@ConferencePresenter, view) }
    }

    /**
     * Returns the live blackList rather than a copy.
     */
    override fun getBlackList() : List<String> =  blackList

    /**
     * Throws if read before setupConference, like the other callDetails!! uses.
     */
    override val peerId: String
        get() {
            return callDetails!!.peerId
        }

    /**
     * Map editing needs the robot's allowEditMap. With no robot state this is false, which also
     * makes sendRequest drop save and delete commands.
     */
    override val canEditLocation: Boolean
        get() = robotStateModel?.allowEditMap ?: false

    override fun isIncomingCall(): Boolean {
        return CallType.INCOMING_CALL == callDetails!!.callType
    }

    override fun isRemoteShowing(): Boolean {
        return isRemoteShowing
    }

    override fun isTemiCall(): Boolean {
        return callDetails!!.callerType == CallContactType.TEMI_CALL
    }

    override val micVolume: Flowable<List<IRtcEngineEventHandler.AudioVolumeInfo>>
        get() {
            return conferenceHandler.observeAudioVolume()
        }

    override val userName: String
        get() = sharedPreferencesManager.getUserName() ?: ""

    override val userProfiles: StateFlow<MultipartyViewModel.UserProfiles>
        get() = multipartyViewModel.uiState

    /**
     * Setting an empty set first clears the stored hints, then saves the set.
     */
    override var v2HintProgress: Set<String>
        get() = sharedPreferencesManager.getConferenceTutorialProgressV2()
        set(value) {
            Timber.d("Current v2HintProgress $v2HintProgress, set $value")
            if(value.isEmpty()) {
                sharedPreferencesManager.clearHint()
            }
            sharedPreferencesManager.setConferenceTutorialProgressV2(value)
        }

    override val defaultCamMute: Boolean
        get() = callDetails?.camMuted ?: false

    override val defaultMicMute: Boolean
        get() = callDetails?.micMuted ?: false

    override val organizationId: String
        get() = callDetails?.organizationId ?: ""

    override val projectId: String
        get() = robotStateModel?.projectId ?: ""

    override val topic: String?
        get() = callDetails?.displayName

    /**
     * The int angle is widened to Double for the sine and cosine in onSkidJoy.
     */
    override fun onSkidJoyMotion(angle: Int, strength: Int) {
        joystickRelay.accept(SkidJoyProperties(angle.toDouble(), strength))
    }

    /**
     * Keeps x at 320, half of CAMERA_WIDTH, and varies only the vertical position. sendRequest
     * drops this request without manual-drive permission.
     */
    override fun sendVerticalLookAtRequest(v: Int) {
        sendRequest(LookAtXYRequest(320f, v.toFloat()))
    }

    /**
     * Gives an empty list when the call has no location permission.
     */
    override val canControlLocationsList: List<String>
        get() {
            return callDetails?.permission?.control?.locations?.list ?: emptyList()
        }
    /**
     * Compatible mode always allows every location. Otherwise the multiparty profile decides with
     * the all-locations permission.
     */
    override val canControlAllLocations: Boolean
        get() {
            val profiles = multipartyViewModel.uiState.value
            return profiles.canControl(callDetails?.permission?.control?.locations?.all == true) || compatibleMode
        }

    override val compatibleMode: Boolean
        get() {
            return callDetails?.compatibleMode ?: false
        }

    /**
     * Does nothing when the handler has no rtcEngine.
     */
    override fun setRemoteVideoStreamType(uid: Int, streamType: Int) {
        conferenceHandler.rtcEngine?.setRemoteVideoStreamType(uid, streamType)
    }

    /**
     * Null entities are ignored. All others go to the mediator's notify relay.
     */
    override fun showTimeUpAlert(entity: NotifyEntity?) {
        if (entity != null) {
            mediator.getNotifyRelay().accept(entity)
        }
    }

    /**
     * Calls the engine directly and does nothing without one. toggleLocalCameraView goes through
     * the handler instead.
     */
    override fun switchCamera() {
        conferenceHandler.rtcEngine?.switchCamera()
    }

    override fun toggleLocalCameraView() {
        conferenceHandler.switchCamera()
    }

}
