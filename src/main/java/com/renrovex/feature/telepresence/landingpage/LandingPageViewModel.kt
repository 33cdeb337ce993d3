/*
 * Drives a landing page for joining a telepresence call through a shared link: it keeps UI state
 * in a StateFlow, authenticates the link over REST, and waits for host approval over MQTT. A
 * caller first supplies link details with setLinkInfo, which also sets the region that getBaseUrl
 * uses for every request. checkPassword posts the auth request and, on a 200 response carrying a
 * dynamic key, hands the call details to the telepresence service to join. While waiting,
 * subscribeToMeetingInfoForHostApproval and subscribeToHostInfo listen on MQTT topics and re-query
 * the meeting or re-run authentication on each message until the client is admitted or denied. Rx
 * subscriptions share one CompositeDisposable, which resetMeetingState clears along with the
 * meeting flags.
 */
package com.renrovex.feature.telepresence.landingpage

import com.renrovex.app.mediator.Mediator
import com.renrovex.app.mediator.NotifyEntity
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.temimessaging.mqtt.MqttManager
import com.renrovex.temitelepresence.ConferenceHandler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Plain class with no lifecycle hooks, so the owner must call resetMeetingState to stop its Rx
 * subscriptions.
 */
class LandingPageViewModel(
    private val teleApi: TeleApi,
    private val teleV3Api: TeleV3Api,
    private val mediator: Mediator,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val mqttHandler: MqttHandler,
    private val mqttManager: MqttManager,
    private val conferenceHandler: ConferenceHandler,
) {
    /**
     * Single source of UI state; every change goes through update with copy, so concurrent
     * callbacks never overwrite each other's fields.
     */
    private val mutableUiState = MutableStateFlow(
        LandingPageUIState(),
    )
    val uiState = mutableUiState.asStateFlow()
    /**
     * Stays null until setLinkInfo runs; a null or blank region makes getBaseUrl fall back to
     * comparing the stored MQTT server URL.
     */
    private var region: String? = null

    /**
     * Holds every long-lived subscription; clear() disposes them but leaves the container usable
     * for later subscriptions.
     */
    private val disposables = CompositeDisposable()

    /**
     * Last passcode given to checkPassword, reused when approval triggers a new auth.
     */
    private var passcode: String = ""

    /**
     * Starts out already disposed, so calling dispose() before any MQTT subscription exists does
     * nothing harmful.
     */
    private var meetingInfoSubscription: Disposable = Disposables.disposed()

    // Track whether the meeting has been subscribed to (to avoid re-subscribing).
    private var meetingSubscribed = false

    // Set once the host has admitted this client.
    private var needsReauth = false

    /**
     * Meeting ID cached by getPrivateMeetingObject or set from the meeting-info response; blank
     * means no meeting is known yet, and several methods skip their work in that case.
     */
    private var privateMeetingId: String = ""

    fun checkPassword(passcode: String) {
        Timber.d("check password")
        // Disables the join button while the request runs; only the wrong-passcode branch turns it
        // back on.
        mutableUiState.update { it.copy(passcodeIncorrect = false, joinMeetingButtonEnabled = false) }
        this.passcode = passcode
        // A missing link ID becomes an empty string, which matches neither pattern and is sent
        // together with the passcode.
        val linkId = uiState.value.linkInfo?.linkId ?: ""
        // The full-string match treats a 32-hex-digit ID or a 24-hex-digit ID followed by "@..."
        // as a private meeting. Only the link ID is sent for it. Any other ID is sent as
        // linkId together with the passcode.
        val requestBody = if (linkId.matches(Regex("[0-9a-f]{32}$")) || linkId.matches(Regex("[0-9a-f]{24}@.*$"))) {
            TeleApi.LinkAuthRequest(
                linkId = linkId
            )

        } else {
            TeleApi.LinkAuthRequest(
                passcode = passcode,
                linkId = linkId
            )
        }
        Timber.tag("OkHttp").i("AUTH LandingPageViewModel")
        // Runs on the IO scheduler and delivers on the main thread, so the state updates below
        // happen on the UI thread.
        teleApi.authenticateLink(requestBody, getBaseUrl(region))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    Timber.d("Link auth response $response.")
                    // The error body can be read only once, so it is read here a single time and
                    // kept for all the checks below.
                    val errorString = response.errorBody()?.string()
                    if (response.code() == 400 && errorString != null && errorString.contains("LINK_WRONG_PASSCODE")) {
                        Timber.w("Wrong Password")
                        mutableUiState.update { it.copy(passcodeIncorrect = true, joinMeetingButtonEnabled = true) }
                    } else if (response.code() == 400 && errorString != null && errorString.contains("MEETING_IN_WAITING_ROOM")){
                        Timber.w("WAITING ROOM MEETING_IN_WAITING_ROOM")
                        mutableUiState.update {
                            it.copy(
                                passcodeIncorrect = false,
                                linkAuthResponse = TeleApi.LinkAuthResponse(inWaitingRoom = true)
                            )
                        }
                    } else if (errorString != null && errorString.contains("MEETING_NOT_FOUND")) {
                        Timber.d("Meeting still not found")
                    } else if (response.code() == 200) {
                        val body = response.body()
                        mutableUiState.update { it.copy(passcodeIncorrect = false, linkAuthResponse = body) }
                        // A 200 response with a blank or missing dynamic key only stores the
                        // response and does not join.
                        if (!uiState.value.linkAuthResponse?.dynamicKey.isNullOrBlank()){
                            // Blocks until the mediator emits a telepresence service and uses the
                            // first one.
                            val service = mediator.observeTelepresenceService().blockingFirst()
                            // Needs channelName, robotId, dynamicKey, linkInfo and its linkId to
                            // be non-null; duration falls back to -1 when the link has no call
                            // limit.
                            service.joinLinkCall(displayName = uiState.value.linkInfo!!.topic ?: "",
                                sessionId = uiState.value.linkAuthResponse!!.channelName!!,
                                robotId = uiState.value.linkAuthResponse!!.robotId!!,
                                token = uiState.value.linkAuthResponse!!.dynamicKey!!,
                                linkId = uiState.value.linkInfo?.linkId!!,
                                robotName = uiState.value.linkInfo!!.robotName,
                                micMuted = uiState.value.micMuted,
                                camMuted = uiState.value.camMuted,
                                passcode = passcode,
                                duration = uiState.value.linkInfo!!.limit?.callDuration ?: -1L,
                                meetingId = privateMeetingId,
                                permission = body?.permission,
                                isTemiCall = false,
                                projectId = uiState.value.linkAuthResponse?.projectId)
                            // Disposes every pending subscription, including the MQTT listeners
                            // for host status and meeting info, once the call has been handed off.
                            disposables.clear()

                        }
                    } else {
                        // Any other outcome, such as a non-400 error, clears both the auth
                        // response and the link info.
                        mutableUiState.update { it.copy(passcodeIncorrect = false, linkAuthResponse = null, linkInfo = null) }
                        Timber.i("Not handled.")
                    }
                },
                {
                    // Transport failures are only logged, so the join button stays disabled.
                    Timber.e(it, "Failed to do link auth")
                },
            )
            .addTo(disposables)
    }

    fun setCamMuted(muted: Boolean) {
        mutableUiState.update { it.copy(camMuted = muted) }
    }

    fun setMicMuted(muted: Boolean) {
        mutableUiState.update { it.copy(micMuted = muted) }
    }

    /**
     * Resolves the REST host: region "eu" gives the global URL and "chn" gives the China URL; with
     * no region, the global URL is used unless the stored MQTT server URL equals the China MQTT
     * URL.
     */
    fun getBaseUrl(region: String?): String {
        return when {
            !region.isNullOrBlank() && region != "chn" -> ServerHosts.globalRestUrl
            !region.isNullOrBlank() -> ServerHosts.chinaRestUrl
            ServerHosts.chinaMqttUrl != sharedPreferencesManager.baseMqttServerUrl -> ServerHosts.globalRestUrl
            else -> ServerHosts.chinaRestUrl
        }
    }



    /**
     * Lookup meeting id from link Id.
     * @param linkId
     */
    fun getLinkBasedMeetingObject(linkId: String): Single<Response<TeleV3Api.MeetingInfoResponse>> {
        // Swaps each "v2" in the base URL for "v3" to reach the v3 API; the returned Single is
        // cold and makes no request until it is subscribed.
        val linkBasedMeetingObjectSingle = teleV3Api.fetchMeetingInfoByLinkId(
            TeleV3Api.MeetingInfoRequest(linkId),
            getBaseUrl(region).replace("v2", "v3")
        ).subscribeOn(Schedulers.io()).doOnError {
            Timber.e(it, "Failed to get meeting id from linkId $linkId")
        }
        return linkBasedMeetingObjectSingle
    }

    /**
     * Lookup the ongoing private meeting of a host.
     * @param hostId
     */
    fun getPrivateMeetingObject(hostId: String): Single<Response<TeleV3Api.MeetingInfoResponse>> {
        // Uses the same v2-to-v3 substitution as the link-based lookup.
        val baseUrl = getBaseUrl(region).replace("v2", "v3")
        // A cached meeting ID skips the ongoing-meeting lookup and its one-second delay on later
        // calls.
        val privateMeetingIdSingle = if (privateMeetingId.isNotBlank()) {
            Single.just(privateMeetingId)
        } else {
            teleV3Api.getOngoingMeeting(
                TeleV3Api.PrivateMeetingIdRequest(hostId),
                baseUrl
            ).delay(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    // Caches the ID so the robot-info request below and later calls can use the
                    // field.
                    privateMeetingId = it.meetingId
                }.doOnError {
                    Timber.e(it, "Failed to get private meeting id from ongoing host $hostId")
                }.map { it.meetingId }
        }
        // Fetches the meeting info for the ID obtained above, so the two requests always run in
        // that order.
        val privateMeetingInfoSingle = privateMeetingIdSingle.flatMap { meetingId ->
            teleV3Api.getMeetingInfo(
                TeleV3Api.PrivateMeetingInfoRequest(meetingId),
                baseUrl
            ).subscribeOn(Schedulers.io())
                .doOnError {
                    Timber.e(it, "Failed to get private meeting info from $hostId, meetingId $privateMeetingId")
                }
        }.flatMap { response ->
            val robotName = uiState.value.linkInfo?.robotName
            // Robot and host names are fetched only when the link lacks a robot name; they fill
            // topic and robotName, creating empty link info if none exists.
            if (robotName.isNullOrBlank()) {
                teleV3Api.getHostRobotInfo(
                    TeleV3Api.PrivateMeetingInfoRequest(privateMeetingId),
                    baseUrl
                ).subscribeOn(Schedulers.io())
                    .doOnError {
                        Timber.e(it, "Failed to get private meeting room info from $hostId, meetingId $privateMeetingId")
                    }.doOnSuccess { json ->
                        mutableUiState.update { state ->
                            state.copy(linkInfo = (state.linkInfo ?: TeleApi.CallLinkInfo()).copy(
                                topic = json.host,
                                robotName = json.robotName
                            ))
                        }
                    }.map { response }
                    .onErrorReturnItem(response)
            } else {
                Single.just(response)
            }
        }
        return privateMeetingInfoSingle
    }

    /**
     * Tell the server that we are leaving this meeting.
     */
    fun leaveMeetingWaitingRoom() {
        // Without a known meeting ID there is nothing to leave, so no request is sent.
        if (privateMeetingId.isBlank()) {
            return
        }
        // The participant is identified as "mobile@" plus the stored client ID, the same prefix
        // the approval check looks for.
        teleV3Api.leaveMeeting(
            TeleV3Api.LeaveMeetingRequest(privateMeetingId, "mobile@${sharedPreferencesManager.clientId}"),
            getBaseUrl(region).replace("v2", "v3")
        ).subscribeOn(Schedulers.io())
            .doOnError {
                Timber.w("Failed to send leave meeting request")
            }
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Reset meeting information
     */
    fun resetMeetingState() {
        // Disposes all subscriptions first, so no MQTT callback can run again on the state being
        // reset.
        disposables.clear()
        meetingSubscribed = false
        needsReauth = false
        // Clearing this reference lets subscribeToHostInfo subscribe again.
        hostInfoSubscription = null
        if (privateMeetingId.isNotBlank()) {
            // Unsubscribes from the info topic while the old ID is still known, before it is
            // cleared on the next line.
            mqttHandler.unSubscribe("meeting/$privateMeetingId/info")
        }
        privateMeetingId = ""
        // Passes the raw string "online" to the MQTT handler after the meeting topic is dropped.
        mqttHandler.handleRawMessage("online")
    }

    fun setLinkInfo(linkInfo: TeleApi.CallLinkInfo, response: TeleApi.LinkAuthResponse?, region: String?) {
        // Stores the region for every later getBaseUrl call; the auth response may be null.
        this.region = region
        mutableUiState.update { it.copy(linkAuthResponse = response, linkInfo = linkInfo) }
    }

    /**
     * Non-null while a host-status subscription exists; it guards subscribeToHostInfo against
     * subscribing twice.
     */
    private var hostInfoSubscription: Disposable? = null

    /**
     * Subscribes to the host's status topic and authenticates again on every status message.
     */
    fun subscribeToHostInfo(hostId: String) {
        if (hostInfoSubscription != null) {
            // Already subscribed.
            return
        }

        Timber.d("subscribeToHostInfo hostId $hostId")
        val topicStatus = "meeting/$hostId/status"
        // Waits for the first connected state before subscribing at QoS 0, so subscribing never
        // happens while MQTT is down.
        mqttHandler.observeConnectionState()
            .filter { it }
            .take(1)
            .subscribe {
                // MQTT is connected.
                mqttHandler.subscribe(topicStatus, 0)
            }
            .addTo(disposables)

        // Each message on the host status topic triggers a new auth with an empty passcode;
        // cancelling the stream unsubscribes from the topic.
        hostInfoSubscription = mqttManager.getArrivedMsgsObservable()
            .filter { it.topic == topicStatus }
            .doOnCancel {
                Timber.d("unsubscribe")
                mqttHandler.unSubscribe(topicStatus)
            }
            .doOnNext {
                Timber.d("auth again")
                checkPassword("")
            }
            .subscribe({
                Timber.d("Get meeting info update 3")
            })
            .addTo(disposables)

        // The fetched username becomes the topic; a failed request stores an empty topic.
        if (uiState.value.linkInfo?.topic.isNullOrBlank()) {
            // Get the topic for status subscription only when `topic` is absent.
            teleApi.fetchHostInfo(TeleApi.HostInfoRequest(hostId), getBaseUrl(region))
                .subscribeOn(Schedulers.io())
                .map { it.username }
                .onErrorReturnItem("")
                .subscribe(
                    { topic ->
                        mutableUiState.update { it.copy(linkInfo = (it.linkInfo ?: TeleApi.CallLinkInfo()).copy(topic = topic)) }
                    },
                    {
                        // No error handling here.
                    }
                ).addTo(disposables)
        }
    }

    fun subscribeToMeetingInfoForHostApproval(linkId: String) {
        // Once the client is admitted, the next call stops listening to meeting-info updates and
        // issues no further requests.
        if (needsReauth) {
            meetingInfoSubscription.dispose()
            return
        }
        Timber.d("subscribeToMeetingInfoForHostApproval $linkId")
        // Uses the same private-meeting patterns as checkPassword.
        val isPrivate = linkId.matches(Regex("[0-9a-f]{32}$")) || linkId.matches(Regex("[0-9a-f]{24}@.*$"))
        val meetingSingle = if (isPrivate) {
            getPrivateMeetingObject(linkId)
        } else {
            getLinkBasedMeetingObject(linkId)
        }
        meetingSingle
            .subscribe(
                { response ->
                    val body: TeleV3Api.MeetingInfoResponse? = response.body()
                    val code = response.code()
                    // A missing error body becomes an empty string, so the contains checks below
                    // are always safe to run.
                    val errorString = response.errorBody()?.string() ?: ""
                    val clientId = sharedPreferencesManager.clientId

                    // For private meeting id, adjust the shared meeting id.
                    if (isPrivate) {
                        val linkInfo = uiState.value.linkInfo
                        // When the server reports a different host ID, it replaces both hostId
                        // and linkId, so the next auth sends the server's ID.
                        if (body?.hostId != null && body.hostId != linkId && linkInfo != null) {
                            mutableUiState.update { state ->
                                state.copy(
                                    linkInfo = linkInfo.copy(
                                        hostId = body.hostId,
                                        linkId = body.hostId!!
                                    )
                                )
                            }
                        }
                    }

                    // Check whether this client has been admitted or denied.
                    val participants = body?.participants ?: emptyList()
                    // Admitted means an entry with this client's ID, status "admitted" and an
                    // account starting with "mobile@".
                    val admitted = participants.any {
                        it.temiId == clientId &&
                            it.status == "admitted" &&
                            it.agoraUserAccount.startsWith("mobile@")
                    }
                    // Denied works the same way with status "denied", or the error body contains
                    // PARTICIPANT_DENIED.
                    val denied = participants.any {
                        it.temiId == clientId &&
                            it.status == "denied" &&
                            it.agoraUserAccount.startsWith("mobile@")
                    } || errorString.contains("PARTICIPANT_DENIED")

                    // An ended meeting stops the wait only in WAITING_FOR_APPROVAL mode; the link
                    // description becomes "ended", and the host topic is sent with the
                    // notification.
                    if (uiState.value.mode == Mode.WAITING_FOR_APPROVAL && errorString.contains("MEETING_NOT_FOUND")) {
                        Timber.d("Meeting shall be ended, stop waiting")
                        val linkInfo = uiState.value.linkInfo ?: TeleApi.CallLinkInfo()
                        mutableUiState.update {
                            it.copy(linkInfo = linkInfo.copy(description = "ended"))
                        }
                        mediator.getNotifyRelay().accept(NotifyEntity.EndedByHost(linkInfo.topic ?: ""))
                        return@subscribe
                    } else if (admitted) {
                        // Set before re-authenticating, so the next meeting-info update disposes
                        // the listener instead of querying again.
                        needsReauth = true
                        checkPassword(passcode)
                    } else if (denied) {
                        // Leaves the waiting room, notifies, leaves the conference, and flags the
                        // UI as denied, in that order.
                        leaveMeetingWaitingRoom()
                        mediator.getNotifyRelay().accept(NotifyEntity.Denied)
                        conferenceHandler.leave()
                        mutableUiState.update { it.copy(isDenied = true) }
                    } else if (!meetingSubscribed && !body?.meetingId.isNullOrBlank()) {
                        // Subscribe once.
                        privateMeetingId = body!!.meetingId
                        // Runs only on the first response that carries a meeting ID;
                        // meetingSubscribed blocks any repeat.
                        val topicInfo = "meeting/$privateMeetingId/info"
                        meetingSubscribed = true

                        // When not connected yet, check again once the subscription is made.
                        val needsResubscribe = !mqttHandler.isConnected()

                        // If MQTT was down when the topic was set up, the meeting is queried again
                        // after subscribing, in case an update arrived before then.
                        mqttHandler.observeConnectionState()
                            .filter { it }
                            .take(1)
                            .subscribe({
                                // MQTT is connected.
                                Timber.i("subscribe to meeting info $topicInfo, ssl: ${sharedPreferencesManager.baseMqttServerUrl}")
                                mqttHandler.subscribe(topicInfo, 0)
                                if (needsResubscribe) {
                                    subscribeToMeetingInfoForHostApproval(linkId)
                                }
                            })
                            .addTo(disposables)

                        // Every message on the info topic starts a new query, so approval is
                        // detected from server state, not from the message content.
                        meetingInfoSubscription = mqttManager.getArrivedMsgsObservable()
                            .filter { it.topic == topicInfo }
                            .doOnNext {
                                // Check again for an approval on every meeting info update.
                                subscribeToMeetingInfoForHostApproval(linkId)
                            }
                            .subscribe(
                                {
                                    Timber.d("Get meeting info update 2")
                                },
                            )
                            .addTo(disposables)
                        Timber.d("getProfiles 1")
                        // Queries again right away; because meetingSubscribed is now true, that
                        // call can only end in admitted, denied or the log-only branch.
                        subscribeToMeetingInfoForHostApproval(linkId)
                    } else {
                        Timber.d("getProfiles 2")
                    }
                },
                { error ->
                    Timber.e(error, "Request meeting info failed")
                    // Only an HTTP 404 error ends the wait by notifying that the host ended the
                    // meeting and flagging the UI as denied; other errors are only logged.
                    if (error is HttpException && error.code() == 404) {
                        mediator.getNotifyRelay().accept(NotifyEntity.EndedByHost(""))
                        mutableUiState.update { it.copy(isDenied = true) }
                    }
                }
            )
            .addTo(disposables)
    }

    /**
     * Missing stored values become an empty string, never null.
     */
    fun getUserPicUrl(): String {
        return sharedPreferencesManager.getUserPicUrl() ?: ""
    }

    fun getUserName(): String {
        return sharedPreferencesManager.getUserName() ?: ""
    }
}
