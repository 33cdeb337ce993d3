/*
 * Coordinates call invitations for a messaging client. It creates invitations carrying channel
 * tokens from CallApi, checks a callee's retained MQTT status before posting an init over HTTP,
 * and sends abort and decline messages. Incoming invitations arrive as JSON on MQTT invite topics
 * and are routed to invitationRelay, or to a private relay when declined. They then pass an age
 * check, session-id de-duplication against expiredSessions and, for init, a token fetch before
 * reaching the public flowables. A 45-second timer, restarted on each sent or received init and
 * cancelled by stopInviteTimer, reports TIMEOUT on the unavailable stream next to BUSY, BLOCKED
 * and POOR_CONNECTION, while the stored server time offset (-9999 when unknown) drives outgoing
 * timestamps and the incoming age check.
 */
package com.renrovex.temimessaging.invitation

import android.annotation.SuppressLint

import com.google.gson.Gson
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.temimessaging.Invitation
import com.renrovex.temimessaging.MsgingSharedPreferencesManager
import com.renrovex.temimessaging.UnavailableMessage
import com.renrovex.temimessaging.mqtt.MqttManager
import com.renrovex.temimessaging.network.api.CallApi
import com.renrovex.temimessaging.network.api.CallApi.AgoraDynamicKeyRequest
import com.renrovex.temimessaging.network.api.CallApi.AgoraDynamicKeyResponse
import com.renrovex.temimessaging.network.api.MqttDelegateApi
import com.renrovex.temimessaging.network.api.TimestampApi
import com.renrovex.temimessaging.network.model.request.IsCallValidRequest
import com.renrovex.temimessaging.network.model.response.IsCallValidResponse
import com.renrovex.temimessaging.network.model.response.TimestampResponse
import com.renrovex.temimessaging.push.model.CalleeType
import com.renrovex.temimessaging.push.model.PushBody

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import retrofit2.HttpException
import retrofit2.Retrofit

import timber.log.Timber

/**
 * secureRetrofit serves key, status and invite requests, and insecureRetrofit serves only the
 * timestamp and call-validity endpoints. sharedPreferencesManager has a nullable type, but the
 * init block dereferences it with !!, so a null value makes construction throw.
 */
class InvitationManagerImpl(
        private val mqttManager: MqttManager,
        private val sharedPreferencesManager: MsgingSharedPreferencesManager?,
        private val secureRetrofit: Retrofit,
        private val insecureRetrofit: Retrofit
) : InvitationManager {

    /**
     * Holds the running invite timer. startTimeoutTimer replaces it and stopInviteTimer disposes
     * it.
     */
    private var callTimeoutSubscription: Disposable? = null

    /**
     * Session ids already handled, newest last; isValidSessionId compares aborts against the last
     * entry. It starts null and is replaced with an empty list on each handleExpiredSessions tick,
     * or by isValidSessionId when null or empty, so entries are kept for at most about two hours.
     */
    private var expiredSessions: MutableList<String>? = null

    /**
     * A [PublishRelay] for all incoming call invitations
     */
    override val invitationRelay: PublishRelay<Invitation> = PublishRelay.create()

    /**
     * LATEST backpressure keeps only the newest undelivered item for a slow subscriber; the other
     * exposed flowables behave the same way.
     */
    override val invitationAbortObservable: Flowable<Invitation>
        get() = callAbortRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Emits the type string of responses matching invitedSession; in this class, the only feed
     * into invitationAcceptedRelay is messages whose type is declined.
     */
    override val invitationResponseObservable: Flowable<String>
        get() = callAcceptedRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Receives init invitations that passed the age, session and token checks.
     */
    private val incomingCallRelay: PublishRelay<Invitation> = PublishRelay.create()
    /**
     * Filled by subscribeToMqttInviteTopic and drained by subscribeToAcceptedInvitation.
     */
    private val invitationAcceptedRelay: PublishRelay<Invitation> = PublishRelay.create()
    /**
     * Receives aborts accepted by subscribeToInvitation, aborts raised early by isValidSessionId
     * and, for push-delivered invitations, stale calls reported by isInvitationNotOutdated.
     */
    private val callAbortRelay: PublishRelay<Invitation> = PublishRelay.create()
    private val callAcceptedRelay: PublishRelay<String> = PublishRelay.create()

    /**
     * A [PublishRelay] for messages indicating that a client is busy or has a bad connection.
     */
    private val inviteUnavailableRelay: PublishRelay<UnavailableMessage> = PublishRelay.create()

    /**
     * Session id of the last init sent through sendInviteMsg; it stays empty until then, and while
     * it is empty no response is forwarded.
     */
    private var invitedSession = ""

    override val invitationUnavailableObservable: Flowable<UnavailableMessage>
        get() = inviteUnavailableRelay.toFlowable(BackpressureStrategy.LATEST)

    override val inviteObservable: Flowable<Invitation>
        get() = incomingCallRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * PublishRelay does not replay, so only invitations that arrive after these subscriptions are
     * processed.
     */
    init {
        handleExpiredSessions()
        subscribeToMqttInviteTopic()
        subscribeToInvitation()
        subscribeToAcceptedInvitation()
    }

    /**
     * First marks this client busy, then reads the target's retained status from the webplatform
     * topic for TEMI_CENTER or the users topic otherwise, using the dynamic endpoint when host is
     * not blank. The invite is sent only if the status is not busy; a busy status emits BUSY and
     * the filter stops the chain. The status lookup and the invite each have their own 7-second
     * timeout.
     */
    @SuppressLint("CheckResult")
    override fun sendInitInvitation(invitation: Invitation?, targetId: String?, calleeType: CalleeType, host: String): Single<Invitation> {
        Timber.d("Trying to send init invitation %s", invitation.toString())
        return Single.create({ emitter ->
            publishBusyStatus()
            val secureMqttDelegateApi = secureRetrofit.create(MqttDelegateApi::class.java)
            val statusTopic = if (calleeType == CalleeType.TEMI_CENTER) "client/$targetId/webplatform/status" else "users/$targetId/status"
            val statusRequest = if (host.isBlank()) {
                secureMqttDelegateApi.getRetainedStatusTopic(MqttDelegateApi.Topic(statusTopic))
            } else {
                secureMqttDelegateApi.getRetainedStatusTopicDynamic(MqttDelegateApi.Topic(statusTopic), host)
            }
            // Set when the status lookup fails, so the later error handler does not report a
            // second unavailable reason for the same failure.
            var statusFailed = false
            emitter.setDisposable(statusRequest
                    .subscribeOn(Schedulers.io())
                    .timeout(7L, TimeUnit.SECONDS)
                    .doOnError { t ->
                        Timber.e(t, "Failed to get retained status $statusTopic")
                        statusFailed = true
                        handlePoorConnection(msg = "Status timeout")
                    }
                    .doOnSuccess { resultResponse -> Timber.d("success getting status ${resultResponse.result}") }
                    .map { formatStatusResponse(it) }
                    .doOnSuccess { handleBusyStatus(it) }
                    .filter { !it.equals("busy") }
                    .flatMapSingleElement { sendInviteMsg(invitation, targetId, calleeType, host) }
                    .timeout(7L, TimeUnit.SECONDS)
                    .doOnError { t ->
                        if (statusFailed) {
                            return@doOnError
                        }
                        // An HTTP 401 from the invite call is reported as BLOCKED. Any other
                        // failure, including the second 7-second timeout, is reported as
                        // POOR_CONNECTION.
                        if (t is HttpException && t.code() == 401) {
                            inviteUnavailableRelay.accept(UnavailableMessage.BLOCKED)
                        } else {
                            handlePoorConnection(msg = "MQTT invite timeout")
                        }
                    }
                    .doOnSuccess { Timber.d("success sending MQTT") }
                    .doOnSuccess { startTimeoutTimer() }
                    .doOnSuccess { inv -> Timber.d("sent invite via MQTT - $inv") }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                emitter.onSuccess(it)
                            },
                            {
                                emitter.onError(it)
                            }
                    ))
        })
    }

    /**
     * Removes double quotes from the stringified result, so a result rendered as "busy" with
     * quotes becomes busy and matches the busy checks.
     */
    private fun formatStatusResponse(resultResponse: MqttDelegateApi.ResultResponse): String {
        return resultResponse.result.toString()
                .replace("\"", "", false)
    }

    /**
     * Disposing cancels a pending TIMEOUT; with no timer set, the safe call does nothing.
     */
    override fun stopInviteTimer() {
        Timber.d("stopInviteTimer")
        callTimeoutSubscription?.dispose()
    }

    /**
     * Same as the four-argument form with no properties.
     */
    override fun createInvitation(callId: String?, callerType: String?, calleeType: CalleeType): Single<Invitation> {
        return createInvitation(callId, callerType, calleeType, null)
    }

    /**
     * Requests a new channel and key, using generateInvitationV2 for TEMI_CENTER and
     * generateInvitation otherwise. It builds an init Invitation from this client's clientId, the
     * returned channel name and callId as callerDisplayName, with the dynamic key as token;
     * sendInviteMsg sets the timestamp when the invitation is sent.
     */
    override fun createInvitation(
            callId: String?,
            callerType: String?,
            calleeType: CalleeType,
            properties: Array<String>?
    ): Single<Invitation> {
        val retrofitApi = secureRetrofit.create(CallApi::class.java)
        val apply =
                (if (calleeType == CalleeType.TEMI_CENTER) {
                    retrofitApi.generateInvitationV2()
                } else {
                    retrofitApi.generateInvitation()
                }).subscribeOn(Schedulers.io())
                        .map { agoraDynamicKeyResponse ->
                            val inv = Invitation(
                                    sharedPreferencesManager!!.clientId,
                                    agoraDynamicKeyResponse.agoraChannelName,
                                    callerDisplayName = callId,
                                    type = "init",
                                    callerType = callerType,
                                    calleeType = calleeType,
                                    properties = properties
                            )
                            inv.token = agoraDynamicKeyResponse.agoraDynamicKey
                            inv
                        }
        return apply
    }

    /**
     * Sends an invite message.
     */
    private fun sendInviteMsg(
            invitation: Invitation?,
            targetId: String?,
            type: CalleeType,
            host: String
    ): Single<Invitation> {
        val topic = String.format(if (type == CalleeType.TEMI_CENTER) "client/%s/webplatform/invite" else "client/%s/invite", targetId)

        // A null invitation fails here through !!, and sendInitInvitation receives that as an
        // error.
        return Single.zip(Single.just(topic), Single.just(invitation), BiFunction { t1: String, t2: Invitation? -> Pair(t1, t2!!) })
                .flatMap { invitationPair ->
                    // -9999 means the server time difference is not known yet
                    if (sharedPreferencesManager != null && sharedPreferencesManager.timeDifference != -9999L) {
                        // Known offset: the local clock plus the offset, e.g. now 1,000,000 and
                        // offset 2,500 give 1,002,500.
                        invitationPair.second.timestamp = getFormattedTimestamp()
                        Single.just(invitationPair)
                    } else {
                        // Unknown offset: the server's timestamp is used instead, and a failure to
                        // get it fails the whole send.
                        addTimestampAndPublish().flatMap {
                            invitationPair.second.timestamp = it.timestamp.toString()
                            Single.just(invitationPair)
                        }
                    }
                }
                .flatMap { pair ->
                    val invitation = pair.second

                    if (invitation.type == "init") {
                        // Recorded so subscribeToAcceptedInvitation can match responses to this
                        // call; other types leave it unchanged.
                        invitedSession = invitation.sessionId
                    }
                    val invitationNetworkMsg = PushBody(invitation, targetId!!)

                    val sendInvite = if (host.isBlank()) {
                        secureRetrofit.create(CallApi::class.java)
                                .sendInvite(invitationNetworkMsg)
                    } else {
                        secureRetrofit.create(CallApi::class.java)
                                .sendInviteDynamic(invitationNetworkMsg, host)
                    }
                    // The send result has no body; when it completes, the invitation, now carrying
                    // its timestamp, is emitted.
                    sendInvite.subscribeOn(Schedulers.io()).toSingleDefault(invitation)
                }
                .doOnError { throwable ->
                    Timber.e(throwable, "SendInviteMsg failed")
                }
    }

    /**
     * Fire-and-forget: builds an abort under this client's clientId for the given channel and
     * posts it. A failure is only logged and is not retried. A null channelName or targetId throws
     * at call time.
     */
    @SuppressLint("CheckResult")
    override fun sendInvitationAbortMsg(channelName: String?, targetId: String?, callerType: String?, callId: String?, calleeType: CalleeType, host: String) {
        val inv = Invitation(sharedPreferencesManager!!.clientId, channelName!!, callerDisplayName = callId, type = "abort", callerType = callerType, calleeType = calleeType)
        // Without a known offset an abort, like a decline, falls back to the local clock.
        inv.timestamp = if (sharedPreferencesManager.timeDifference != -9999L) {
            getFormattedTimestamp()
        } else {
            System.currentTimeMillis().toString()
        }
        Timber.d("send abort msg %s- ", inv.toString())

        val sendInvite = if (host.isBlank()) {
            secureRetrofit.create(CallApi::class.java)
                    .sendInvite(PushBody(inv, targetId!!))
        } else {
            secureRetrofit.create(CallApi::class.java)
                    .sendInviteDynamic(PushBody(inv, targetId!!), host)
        }
        sendInvite.subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("Published - abort successfully!")
                }, {
                    Timber.e(it, "Failed to publish abort message!")
                })
    }

    /**
     * Unlike the abort, the Invitation is built with targetId where the abort uses this client's
     * clientId, and the type comes from the caller. The request is retried once, so it is
     * attempted at most twice, and a final failure is only logged.
     */
    @SuppressLint("CheckResult")
    override fun sendDeclineMsg(channelName: String?, targetId: String?, type: String?, reserved: String?, callId: String?, callerType: String?, calleeType: CalleeType, host: String) {
        val inv = Invitation(targetId!!, channelName!!, callerDisplayName = callId, type = type!!, callerType = callerType, calleeType = calleeType)
        inv.timestamp = if (sharedPreferencesManager!!.timeDifference != -9999L) {
            getFormattedTimestamp()
        } else {
            System.currentTimeMillis().toString()
        }

        val sendInvite = if (host.isBlank()) {
            secureRetrofit.create(CallApi::class.java)
                    .sendInvite(PushBody(inv, targetId))
        } else {
            secureRetrofit.create(CallApi::class.java)
                    .sendInviteDynamic(PushBody(inv, targetId), host)
        }

        sendInvite
                .subscribeOn(Schedulers.io())
                .retry(1L)
                .doOnSubscribe { Timber.d("Sending decline msg") }
                .subscribe({
                    Timber.d("Decline sent successfully")
                }, {
                    Timber.e(it, "Decline sending failed")
                })
    }

    /**
     * Subscribes to invite messages via mqtt.
     */
    @SuppressLint("CheckResult")
    private fun subscribeToMqttInviteTopic() {
        // The role is read once, when subscribing, so the topic filter chosen here stays fixed for
        // this instance.
        val isRobot = sharedPreferencesManager!!.userRole == "ROBOT"
        // Accepts only a hex client segment. A robot accepts both client/ab12/invite and
        // client/ab12/webplatform/invite, while other roles accept only the first.
        val invitePattern = """client/[a-f0-9]+/invite""".toRegex()
        val webPlatformPattern = """client/[a-f0-9]+/webplatform/invite""".toRegex()
        mqttManager.getArrivedMsgsObservable()
                .filter { msg ->
                    val topic = msg.topic
                    if (isRobot) {
                        invitePattern.matches(topic) || webPlatformPattern.matches(topic)

                    } else {
                        invitePattern.matches(topic)
                    }
                }
                .map { Pair<String, Invitation>(it.topic, Gson().fromJson(it.message, Invitation::class.java)) }
                .doOnError { Timber.e(it, "Error with mqtt invite msg") }
                .subscribe(
                        {
                            Timber.d("MQTT invite arrived")
                            val topic = it.first
                            val invitation: Invitation = it.second
                            // A robot drops robot-originated invitations that arrive on the
                            // webplatform topic; the same invitation on the plain invite topic
                            // still passes.
                            if (isRobot && invitation.callerType == "typeRobot") {
                                if (webPlatformPattern.matches(topic)) {
                                    return@subscribe
                                }
                            }
                            // Declined replies go to the response path; everything else, including
                            // init and abort, goes to invitationRelay.
                            if ("declined" == invitation.type) {
                                invitationAcceptedRelay.accept(invitation)
                            } else {
                                invitationRelay.accept(invitation)
                            }
                        }
                )
    }

    /**
     * Processes incoming invitations and dispatches init and abort messages.
     */
    @SuppressLint("CheckResult")
    private fun subscribeToInvitation() {
        // Order matters: the age check runs first, then the session check on the main thread, then
        // the token fetch for init. An invitation dropped at any stage never reaches the subscribe
        // block.
        invitationRelay
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnNext { Timber.d("Received invitation - ${it.sessionId}, type - ${it.type}") }
                .flatMapMaybe { invitation -> isInvitationNotOutdated(invitation) }
                .doOnNext { Timber.d("Invitation not outdated") }
                .observeOn(AndroidSchedulers.mainThread())
                .filter { invitation -> isValidSessionId(invitation) }
                .doOnNext { Timber.d("Invitation hasn't arrived already") }
                .flatMapMaybe { invitation ->
                    if (invitation.type == "init") {
                        val retrofitApi = secureRetrofit.create(CallApi::class.java)
                        val callerType = invitation.callerType
                        val properties = invitation.properties?.asList() ?: listOf()
                        Timber.d("CallerType = $callerType, organizationId = ${invitation.organizationId}")
                        // A non-robot receiving a multi-party init skips the key fetch and passes
                        // the invitation on without a new token.
                        if (sharedPreferencesManager!!.userRole != "ROBOT" && properties.contains("multi-party")) {
                            return@flatMapMaybe Maybe.just(invitation)
                        }
                        (if (callerType == "typeWebPlatform") {
                            // Web-platform callers get keys from the V2 endpoint and others from
                            // the original one; both are keyed by the session id.
                            retrofitApi.generateDynamicKeyV2(AgoraDynamicKeyRequest(invitation.sessionId))
                        } else {
                            retrofitApi.generateDynamicKey(AgoraDynamicKeyRequest(invitation.sessionId))
                        })
                                .onErrorResumeNext(Single.just(AgoraDynamicKeyResponse("", "")))
                                .filter { it.agoraChannelName.isNotBlank() }
                                .subscribeOn(Schedulers.io())
                                .map { response ->
                                    invitation.token = response.agoraDynamicKey
                                    // Reached only with a non-blank channel name. A failed key
                                    // request is turned into a blank response and filtered out,
                                    // which leaves the Maybe empty, so the init is dropped without
                                    // any unavailable message.
                                    invitation
                                }
                                .onErrorResumeNext(Maybe.empty())
                    } else {
                        Maybe.just(invitation)
                    }
                }
                .doOnError { Timber.e(it, "Error with invite") }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { invitation: Invitation ->
                    when (invitation.type) {
                        "init" -> {
                            // Recording the session makes a repeated init invalid in
                            // isValidSessionId and lets a later abort for it match as the last
                            // entry. The invite timer also runs on the receiving side.
                            expiredSessions!!.add(invitation.sessionId)
                            startTimeoutTimer()
                            incomingCallRelay.accept(invitation)
                        }
                        "abort" -> {
                            Timber.d("Abort call arrived")
                            expiredSessions!!.add(invitation.sessionId)
                            callAbortRelay.accept(invitation)
                        }
                        else -> {
                            Timber.e("Bad invitation arrived")
                        }
                    }
                }
    }

    @SuppressLint("CheckResult")
    private fun subscribeToAcceptedInvitation() {
        // Drops responses until an init has been sent, then keeps only those for that session. The
        // listener receives the type string, not the invitation.
        invitationAcceptedRelay
                .doOnNext { Timber.d("Received accepted invitation - ${it.sessionId}") }
                .filter { invitedSession.isNotEmpty() }
                .filter { invitedSession == it.sessionId }
                .doOnNext { Timber.d("Accepted invitation passed all filters") }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { Timber.e(it, "Accepted invitation failure") }
                .subscribe { callAcceptedRelay.accept(it.type) }
    }

    private fun startTimeoutTimer() {
        stopInviteTimer()
        Timber.d("Starting invite timeout")
        // TIMEOUT is emitted unless stopInviteTimer runs first. The timer starts both after sending
        // an init and after receiving one, and each start replaces the previous timer.
        callTimeoutSubscription = Flowable.timer(INVITATION_TIMEOUT, TimeUnit.SECONDS).subscribe({
            // TIMEOUT shares the unavailable stream with BUSY, BLOCKED and POOR_CONNECTION.
            // Flowable.timer runs on the computation scheduler, so this accept happens off the
            // main thread.
            inviteUnavailableRelay.accept(UnavailableMessage.TIMEOUT)
            Timber.d("Call timeout expired")
        }, {
            Timber.e(it, "Timeout timer error")
        })
    }

    /**
     * Fetches a fresh key for an existing session, choosing the V2 endpoint for TEMI_CENTER.
     * Unlike the incoming-invite path, errors here reach the caller.
     */
    override fun renewToken(sessionId: String, platform: Platform): Single<String> {
        val retrofitApi = secureRetrofit.create(CallApi::class.java)
        val apply =
                (if (platform == Platform.TEMI_CENTER) {
                    retrofitApi.generateDynamicKeyV2(AgoraDynamicKeyRequest(sessionId))
                } else {
                    retrofitApi.generateDynamicKey(AgoraDynamicKeyRequest(sessionId))
                })
                        .subscribeOn(Schedulers.io())
                        .map { agoraDynamicKeyResponse ->
                            agoraDynamicKeyResponse.agoraDynamicKey
                        }
        return apply
    }

    /**
     * Fetches the server clock. The result is used only for one outgoing timestamp and is not
     * stored as an offset here.
     */
    private fun addTimestampAndPublish(): Single<TimestampResponse> {
        return insecureRetrofit.create(TimestampApi::class.java).timestamp
                .subscribeOn(Schedulers.io())
                .doOnError { throwable ->
                    Timber.e(throwable, "Could not get timestamp")
                }
    }

    /*
     * Checks whether the invitation is still fresh; invitations older than 20 seconds are dropped. Robots skip the check.
     */
    private fun isInvitationNotOutdated(invitation: Invitation): Maybe<Invitation> {
        if (sharedPreferencesManager!!.userRole == "ROBOT") {
            return Maybe.just(invitation)
        } else {
            // The timestamp must be present and numeric on this path; otherwise !! or toLong
            // throws here.
            val parseToLong = invitation.timestamp!!.toLong()
            val timeDifference = sharedPreferencesManager.timeDifference
            if (timeDifference == -9999L) {
                // With no stored offset, the server decides; if that request fails, the call is
                // treated as allowed.
                return insecureRetrofit.create(TimestampApi::class.java).isCallValid(IsCallValidRequest(parseToLong.toString()))
                        .onErrorResumeNext(Single.just(IsCallValidResponse().also { it.isCallAllowed = true }))
                        .subscribeOn(Schedulers.io())
                        .flatMapMaybe {
                            if (it.isCallAllowed) {
                                Maybe.just(invitation)
                            } else {
                                // Only push-delivered invitations raise an abort for a rejected
                                // call; invitations from MQTT are just dropped.
                                if (invitation.fromPush) {
                                    callAbortRelay.accept(invitation)
                                }
                                Maybe.empty()
                            }
                        }
            } else {
                // Example: timestamp 1,000,000 and offset 500 give 1,000,500. At local time
                // 1,015,000 the age is 14,500 ms, under 20,000, so the invitation passes; at
                // 1,021,000 the age is 20,500 ms and it is dropped.
                val callRequestTime = parseToLong + timeDifference
                val timeSinceCall = System.currentTimeMillis() - callRequestTime

                return if (timeSinceCall < VALID_CALL_THRESHOLD_MILLIS) {
                    Maybe.just(invitation)
                } else {
                    if (invitation.fromPush) {
                        callAbortRelay.accept(invitation)
                    }
                    Maybe.empty()
                }
            }
        }
    }

    /**
     * Local clock plus the stored offset, e.g. 1,000,000 + (-3,000) = 999,000. Callers check the
     * -9999 sentinel first, because it is not checked here.
     */
    private fun getFormattedTimestamp(): String {
        val now = System.currentTimeMillis()
        val adjustmentTimestamp = now + sharedPreferencesManager!!.timeDifference
        return adjustmentTimestamp.toString()
    }

    /**
     * Used for both status and invite failures; msg only goes to the log.
     */
    private fun handlePoorConnection(msg: String) {
        Timber.d("Poor connection from - %s", msg)
        inviteUnavailableRelay.accept(UnavailableMessage.POOR_CONNECTION)
    }

    @SuppressLint("CheckResult")
    private fun handleExpiredSessions() {
        // Ticks immediately and then every two hours, each time replacing the list and forgetting
        // all recorded sessions. All reads and writes of expiredSessions in this class happen on
        // the main thread.
        Flowable
                .interval(0, 2, TimeUnit.HOURS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    expiredSessions?.clear()
                    expiredSessions = mutableListOf()
                }
    }

    /**
     * Applies only to roles other than ROBOT. With no recorded sessions, an abort is forwarded to
     * callAbortRelay and rejected, while anything else passes. Otherwise, an init passes if its
     * session is new, a repeated init passes only if it is multi-party, and an abort passes only
     * if it matches the most recent entry.
     */
    private fun isValidSessionId(invitationToProcess: Invitation): Boolean {
        var valid = true

        if (sharedPreferencesManager!!.userRole != "ROBOT") {
            // A fresh list is assigned here, so the append for a rejected abort below has a list
            // even before the first interval tick.
            valid = if (expiredSessions.isNullOrEmpty()) {
                expiredSessions = mutableListOf()
                if (invitationToProcess.type == "abort") {
                    callAbortRelay.accept(invitationToProcess)
                    Timber.d("Got abort before init - saving recent call")
                    false
                } else {
                    Timber.d("Incoming call valid")
                    true
                }
            } else {
                if (invitationToProcess.type == "init" && !expiredSessions!!.contains(invitationToProcess.sessionId)) {
                    Timber.d("Incoming call valid")
                    true
                } else {
                    // && binds tighter than ||, so this reads as (abort for the last session) or
                    // (multi-party init). Example with list [A, B]: abort B passes and abort A
                    // fails; a repeated init A fails unless it is multi-party.
                    val abortAfterInit = invitationToProcess.type == "abort" &&
                            expiredSessions!![expiredSessions!!.size - 1] == invitationToProcess.sessionId ||
                            invitationToProcess.properties?.contains("multi-party") == true && invitationToProcess.type == "init"
                    Timber.d("Invitation valid only if it is abort after init - $abortAfterInit, $invitationToProcess")
                    abortAfterInit
                }
            }

            // An abort for an older or unknown session is still forwarded even though it is
            // rejected. When the list started empty, the abort was already forwarded above, and
            // the new list is still empty here, so it is not sent twice.
            if (expiredSessions!!.isNotEmpty() && invitationToProcess.type == "abort" && expiredSessions!![expiredSessions!!.size - 1] != invitationToProcess.sessionId) {
                Timber.d("Got abort before init - saving recent call")
                callAbortRelay.accept(invitationToProcess)
            }

            // Appending the rejected id makes any later init for that session fail as a repeat.
            if (!valid) {
                expiredSessions!!.add(invitationToProcess.sessionId)
                Timber.tag("isValidSessionId").d("5 - %s", invitationToProcess.type)
            }
            Timber.d("Invitation received is not already expired - %s", valid)
        }
        return valid
    }

    /**
     * Emits BUSY only for the exact string busy, after formatStatusResponse has removed the
     * quotes.
     */
    private fun handleBusyStatus(status: String) {
        Timber.d("Client status - %s", status)
        if (status == "busy") {
            inviteUnavailableRelay.accept(UnavailableMessage.BUSY)
        }
    }

    /**
     * Writes busy to this client's own users/<clientId>/status topic, the same topic shape
     * sendInitInvitation reads for targets other than TEMI_CENTER. A failure is only logged.
     */
    @SuppressLint("CheckResult")
    private fun publishBusyStatus() {
        mqttManager.publish(
                String.format("users/%s/status", sharedPreferencesManager!!.clientId),
                "busy",
                0,
                true
        )
                .subscribe({ }, {
                    Timber.e(it)
                })
    }

    companion object {
        /**
         * Seconds, as passed to Flowable.timer.
         */
        private const val INVITATION_TIMEOUT = 45L
        /**
         * Milliseconds; an invitation counts as fresh only when its age is strictly below this.
         */
        private const val VALID_CALL_THRESHOLD_MILLIS = 20_000L
    }
}
