/*
 * Runs as a bound Android service that receives incoming call invitations, opens the call screen
 * for them, records aborted calls as missed, and sends outgoing and abort invitations. In onCreate
 * it subscribes to the invitation and abort streams, registers a call-state listener, and joins
 * the conference once the session is ready, online and a user name exists. Incoming invitations
 * wait on agoraReadyRelay, so no call screen opens before the conference join has emitted true.
 * Preferences hold the answered-invitation key and the MQTT server choice, and these steer both
 * filtering and REST host selection across calls.
 */
package com.renrovex.feature.telepresence.service

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.app.RemoteamyApplication
import com.renrovex.app.approov.ApproovManager
import com.renrovex.app.mediator.Mediator
import com.renrovex.app.pushy.PushyManager
import com.renrovex.common.service.BaseService
import com.renrovex.common.service.LocalBinder
import com.renrovex.common.utils.ServerHosts
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.manager.FeatureCompatibilityManager
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.manager.TopbarNotificationManager
import com.renrovex.data.manager.phonestate.NativePhoneStateListener
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.RobotsSubscriberManager
import com.renrovex.data.robots.RobotsSubscriberManagerV2
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.data.telepresence.model.LinkPermission
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.network.SessionController
import com.renrovex.temimessaging.Invitation
import com.renrovex.temimessaging.UnavailableMessage
import com.renrovex.temimessaging.invitation.InvitationManager
import com.renrovex.temimessaging.push.model.CalleeType
import com.renrovex.temitelepresence.ConferenceHandler
import com.renrovex.temitelepresence.model.CallIdentity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Telepresence service that maintains initiating a call.
 * All calling logic should be here.
 */
class TelepresenceService : BaseService() {

    /**
     * Shared by every instance; nothing here writes it, and initAgora passes its current value
     * unchanged to joinChannel.
     */
    companion object {
        var state = -1
    }

    /**
     * All injected fields are lateinit, so reading any of them before injectDependencies has run
     * throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var sharedPreferencesManager: SharedPreferencesManager
    @Inject lateinit var topbarNotificationManager: TopbarNotificationManager
    @Inject lateinit var recentCallsRepository: RecentCallsRepository
    @Inject lateinit var contactsRepository: ContactsRepository
    @Inject lateinit var robotsRepository: RobotsRepository
    @Inject lateinit var sessionDataManager: SessionDataManager
    @Inject lateinit var invitationManager: InvitationManager
    @Inject lateinit var sessionController: SessionController
    @Inject lateinit var mediator: Mediator
    @Inject lateinit var robotsSubscriberManager: RobotsSubscriberManager
    @Inject lateinit var robotsSubscriberManagerV2: RobotsSubscriberManagerV2
    @Inject lateinit var teleApi: TeleApi
    @Inject lateinit var teleV3Api: TeleV3Api
    @Inject lateinit var conferenceHandler: ConferenceHandler
    @Inject lateinit var pushyManager: PushyManager
    @Inject lateinit var organizationRepository: OrganizationRepository
    @Inject lateinit var approovManager: ApproovManager
    @Inject lateinit var featureCompatibilityManager: FeatureCompatibilityManager
    @Inject lateinit var rxSharedPreferences: RxSharedPreferences

    /**
     * Set to the invitation from the latest abort event and cleared to null when a new invitation
     * opens the call screen; other classes can read it but only this class writes it.
     */
    var pendingInvitation: Invitation? = null
        private set
    private var sendingInvitation: Invitation? = null

    private val binder: LocalBinder<TelepresenceService> = LocalBinder(this)

    /**
     * Holds the most recent invitation that passed the answered-invitation filter, even before the
     * conference is ready, so markInvitationAnswered can match it by session id.
     */
    private var retainedInvitation: Invitation? = null

    private val nativeCallBusyRelay: BehaviorRelay<Boolean> = BehaviorRelay.create<Boolean>()
    /**
     * A BehaviorRelay replays its latest value, so after the first true every later invitation
     * passes the readiness wait immediately.
     */
    private val agoraReadyRelay: BehaviorRelay<Boolean> = BehaviorRelay.create<Boolean>()
    private val incomingCallAbortedRelay: BehaviorRelay<Invitation> = BehaviorRelay.create<Invitation>()

    private val disposables = CompositeDisposable()

    /**
     * Picks the region's MQTT server and maps it to a REST host. A blank or null region falls back
     * to the stored MQTT server, "chn" selects China, and any other region selects global. Only
     * the China MQTT URL maps to the China REST host; every other value maps to global. For
     * example, a null region with the China MQTT URL stored gives the China REST host, and region
     * "eu" gives the global REST host.
     */
    private fun teleBaseUrl(region: String?): String {
        val teleServer = if (region.isNullOrBlank()) {
            sharedPreferencesManager.baseMqttServerUrl
        } else when (region) {
            "chn" -> ServerHosts.chinaMqttUrl
            else -> ServerHosts.globalMqttUrl
        }
        val host = when (teleServer) {
            ServerHosts.chinaMqttUrl -> ServerHosts.chinaRestUrl
            else -> ServerHosts.globalRestUrl
        }
        return host
    }

    /**
     * With an empty client id this emits a single false and completes without waiting. Otherwise
     * it emits the current session state followed by access-granted updates, keeps only true, and
     * completes after the first true. Approov initialization and the JWT refresh run on
     * subscription, before any item is filtered, and only if Approov is not yet initialized. The
     * China flag comes from the phone number's prefix.
     */
    fun sessionReady(): Flowable<Boolean> {
        Timber.d("sessionReady 1")
        if (sharedPreferencesManager.clientId == "") return Flowable.just(false)
        return sessionController.accessGrantedRelay
            .startWith(sessionController.isSessionActive())
            .toFlowable(BackpressureStrategy.LATEST)
            .doOnNext { Timber.d("sessionReady 2 $it") }
            .filter { it }
            .doOnSubscribe {
                if (!approovManager.isInitialized()) {
                    val isChina = TelephonyUtils.hasChinaPrefix(sharedPreferencesManager.getUserPhone())
                    approovManager.initialize(isChina)
                    sessionController.refreshJwtToken()
                }
            }
            .take(1L)
            .doOnNext { Timber.d("sessionReady 3") }
    }

    /**
     * Accepts two private-link forms, and matches() requires the whole id to fit one of them:
     * exactly 32 lowercase hex characters, or 24 hex characters followed by "@" and anything. A
     * private link with a meeting id resolves the host id through the v3 API; otherwise the link
     * id itself is used as the host id. In both cases it authenticates with that host id and pairs
     * the result with a CallLinkInfo whose linkId and hostId are both the host id.
     */
    fun checkMeetings(
        linkId: String,
        region: String?,
        meetingId: String?
    ): Single<Pair<TeleApi.LinkAuthResponse, TeleApi.CallLinkInfo>> {
        val isPrivateLink = linkId.matches("[0-9a-f]{32}$".toRegex()) || linkId.matches("[0-9a-f]{24}@.*$".toRegex())
        return if (isPrivateLink) {
            Timber.d("Check private meetings, auth $linkId, region $region")
            (
                if (!meetingId.isNullOrBlank()) getPrivateRoomInfo(meetingId, region)
                else Single.just(linkId)
                )
                .flatMap { hostId ->
                    teleAuth(
                        TeleApi.LinkAuthRequest(hostId = hostId),
                        teleBaseUrl(region),
                        TeleApi.CallLinkInfo(linkId = hostId, hostId = hostId)
                    )
                }
        } else {
            // Public links first fetch link info. When a passcode is enabled, a default
            // LinkAuthResponse is returned with the info and authenticateLink is not called.
            // Otherwise the same request is authenticated.
            val request = TeleApi.LinkAuthRequest(linkId = linkId)
            teleApi.fetchCallLinkInfo(request, teleBaseUrl(region))
                .subscribeOn(Schedulers.io())
                .flatMap { linkInfo ->
                    if (linkInfo.enablePasscode) {
                        Single.just(TeleApi.LinkAuthResponse() to linkInfo)
                    } else {
                        teleAuth(request, teleBaseUrl(region), linkInfo)
                    }
                }
        }
    }

    /**
     * Derives the v3 endpoint by replacing every "v2" in the region's REST URL with "v3".
     */
    private fun getPrivateRoomInfo(meetingId: String, region: String?): Single<String> =
        teleV3Api.getHostRobotInfo(
            TeleV3Api.PrivateMeetingInfoRequest(meetingId),
            teleBaseUrl(region).replace("v2", "v3")
        )
            .subscribeOn(Schedulers.io())
            .map { it.hostId }

    /**
     * Always queries the global host, whatever region is stored.
     */
    fun checkMyOngoingMeeting(): Single<TeleV3Api.MyHostMeetingInfo> =
        teleV3Api.getOngoingHostedMeeting(teleBaseUrl("global").replace("v2", "v3"))
            .subscribeOn(Schedulers.io())

    /**
     * TeleAuthMapper turns the auth response into the returned pair and carries linkInfo into it;
     * the request runs on the IO scheduler.
     */
    private fun teleAuth(
        authData: TeleApi.LinkAuthRequest,
        url: String,
        linkInfo: TeleApi.CallLinkInfo
    ): Single<Pair<TeleApi.LinkAuthResponse, TeleApi.CallLinkInfo>> {
        Timber.tag("OkHttp").i("AUTH TelepresenceService")
        return teleApi.authenticateLink(authData, url)
            .subscribeOn(Schedulers.io())
            .map(TeleAuthMapper(linkInfo))
    }

    /**
     * Each invitation moves through these steps in order: it drops consecutive repeats of the same
     * session and peer, skips the invitation already marked answered, retains it, waits for the
     * conference to be ready, logs robot callers, fetches link info, and then opens the call
     * screen on the main thread.
     */
    private fun subscribeToCallEvents() {
        Timber.d("subscribe to call events")
        disposables.add(
            invitationManager.inviteObservable
                .distinctUntilChanged { prev, current ->
                    prev.sessionId == current.sessionId && prev.peerId == current.peerId
                }
                .filter { invitation ->
                    val newCall = sharedPreferencesManager.getAnsweredInvitation() != (invitation.sessionId + invitation.timestamp)
                    // The answered key is the session id followed directly by the timestamp, the
                    // same concatenation that markInvitationAnswered stores.
                    Timber.d("newCall $newCall, answered ${sharedPreferencesManager.getAnsweredInvitation()}, invitation $invitation")
                    newCall
                }
                .doOnNext { retainedInvitation = it }
                // Wait until the conference is initialized
                .flatMap { invitation ->
                    agoraReadyRelay.take(1L)
                        .map { invitation }
                        .toFlowable(BackpressureStrategy.LATEST)
                }
                .doOnNext { invitation ->
                    val peerId = invitation.peerId
                    // Only logs the robot's name and region. This lookup is subscribed separately,
                    // so its result and errors never affect the main invitation chain.
                    if (invitation.callerType == CallContactType.TEMI_CALL.toString()) {
                        robotsRepository.getRobotModelById(peerId).toFlowable()
                            .flatMap { robotModel ->
                                organizationRepository.findOrganizationRegionByRobotId(peerId)
                                    .map { region -> robotModel to region }
                                    .toFlowable()
                            }
                            .subscribe(
                                { (robotModel, region) ->
                                    Timber.d("Incoming call from robot $peerId (${robotModel.name}), region $region")
                                },
                                { error ->
                                    Timber.e(error)
                                }
                            )
                    }
                }
                .flatMapSingle { invitation ->
                    val linkId = invitation.linkId
                    // An invitation without a link id uses an empty CallLinkInfo. A failed fetch
                    // also falls back to an empty one, so a lookup error never reaches the
                    // subscriber's error handler and the invitation still opens the call screen.
                    if (linkId.isNullOrBlank()) {
                        Single.just(invitation to TeleApi.CallLinkInfo())
                    } else {
                        teleApi.fetchCallLinkInfo(
                            TeleApi.LinkAuthRequest(linkId = linkId),
                            teleBaseUrl(invitation.region)
                        )
                            .subscribeOn(Schedulers.io())
                            .onErrorReturnItem(TeleApi.CallLinkInfo())
                            .map { invitation to it }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (invitation, info) ->
                    // If user hung up, ignore the incoming push notification
                    if (pushyManager.getAbortedInvitation()?.sessionId == invitation.sessionId) {
                        // An invitation whose session was aborted earlier is dropped here, after
                        // the conference wait and the link fetch have already run.
                        Timber.i("This is an aborted call, endCall")
                        return@subscribe
                    } else {
                        Timber.d("Last abort session ${pushyManager.getAbortedInvitation()?.sessionId}")
                        Timber.d("Current invite session ${invitation.sessionId}")
                    }

                    // Clears the last aborted invitation and marks a call as started before the
                    // screen opens.
                    pendingInvitation = null
                    sessionDataManager.isCallStarted = true

                    // Only a non-push "init" invitation is recorded as active; push-delivered
                    // invitations are not.
                    if (invitation.fromPush.not() && invitation.type == "init") {
                        pushyManager.setActiveInvitation(invitation)
                    }

                    sessionController.refreshJwtToken()

                    Timber.d("Start activity 1")
                    // The value returned by startActivityUnderCompatibility is passed directly to
                    // setInCall.
                    pushyManager.setInCall(CallActivity.startActivityUnderCompatibility(
                        this,
                        buildCallDetails(invitation, info),
                        invitation.fromPush
                    ))
                    // Save expired session id
                    if (invitation.properties?.contains("multi-party") != true) {
                        // Multi-party invitations are never saved as expired sessions.
                        sharedPreferencesManager.setExpiredSession(invitation.sessionId)
                    }
                    Timber.d("Invitation arrived from push ? - %b, %s",
                        invitation.fromPush, invitation.sessionId)
                }, {
                    Timber.e(it)
                })
        )
        // The abort stream drops consecutive aborts that share a session id. Each remaining abort
        // saves a recent call, becomes pendingInvitation, is emitted to abort observers and shows
        // a missed-call notification.
        disposables.add(
            invitationManager.invitationAbortObservable
                .doOnNext { Timber.d("Invitation aborted $it") }
                .distinctUntilChanged { it.sessionId }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { invitation ->
                    saveAbortedCall(invitation)
                    pendingInvitation = invitation
                    Timber.i("POI 5")
                    incomingCallAbortedRelay.accept(invitation)
                    showMissedCallNotification(invitation.callerDisplayName)
                }
        )
    }

    private fun listenPhoneState() {
        // Without READ_PHONE_STATE the method does nothing and no call-state listener is
        // registered.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Registers the shared NativePhoneStateListener instance for call-state changes only.
            telephonyManager.listen(NativePhoneStateListener.getInstance(applicationContext), PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    fun showMissedCallNotification(callerRobotName: String?) {
        Timber.d("Showing notification")
        // Requires a non-null caller name; the !! throws NullPointerException when it is null.
        topbarNotificationManager.showTopbarMissedCallNotification(callerRobotName!!)
    }

    /**
     * For a robot with a non-blank id, the robot's organization region can rewrite the stored MQTT
     * server before the REST host is chosen. Every other case sends an empty host string.
     */
    fun sendInvitation(remotePeerId: String?, isRobot: Boolean) {
        val calleeType = if (isRobot) CalleeType.ROBOT else CalleeType.REMOTE

        val hostObs = if (isRobot && !remotePeerId.isNullOrBlank()) {
            organizationRepository.findOrganizationRegionByRobotId(remotePeerId)
                .map {
                    // This is a persistent side effect inside map: "global" or "chn" overwrites
                    // baseMqttServerUrl, which later changes what teleBaseUrl returns for blank
                    // regions. Any other region leaves the stored server unchanged.
                    when (it) {
                        "global" -> {
                            if (sharedPreferencesManager.baseMqttServerUrl != ServerHosts.globalMqttUrl) {
                                Timber.i("Switch ENV -> Global -> send invite")
                                sharedPreferencesManager.baseMqttServerUrl = ServerHosts.globalMqttUrl
                            }
                        }
                        "chn" -> {
                            if (sharedPreferencesManager.baseMqttServerUrl != ServerHosts.chinaMqttUrl) {
                                Timber.i("Switch ENV -> CHN -> send invite")
                                sharedPreferencesManager.baseMqttServerUrl = ServerHosts.chinaMqttUrl
                            }
                        }
                    }

                    // The host follows the stored server, not the region string. For example, an
                    // unknown region with the China server already stored still yields the China
                    // REST host.
                    when (sharedPreferencesManager.baseMqttServerUrl) {
                        ServerHosts.chinaMqttUrl -> {
                            ServerHosts.chinaRestUrl
                        }
                        else -> {
                            ServerHosts.globalRestUrl
                        }
                    }
                }
        } else {
            Single.just("")
        }

        // Subscribes on IO and is not added to disposables, so onDestroy does not cancel it.
        hostObs.flatMap {
            Timber.d("sendInitInvitation Host $it")
            invitationManager.sendInitInvitation(sendingInvitation, remotePeerId, calleeType, it)
        }.subscribeOn(Schedulers.io())
            .subscribe({
                Timber.d("sendInvitation sent $it")
            }, {
                // A failed send refreshes the JWT and only logs the error; nothing is retried
                // here.
                sessionController.refreshJwtToken()
                Timber.d(it, "sendInvitation subscription fail 2")
            })
    }

    fun markInvitationAnswered(sessionId: String?) {
        // Stores the answered key only when the retained invitation has the same session id. The
        // subscribeToCallEvents filter then skips any later invitation with the same session and
        // timestamp.
        if (retainedInvitation != null && retainedInvitation?.sessionId == sessionId) {
            sharedPreferencesManager.setAnsweredInvitation(
                (retainedInvitation?.sessionId ?: " ") + (retainedInvitation?.timestamp ?: " "))
        }
    }

    private fun stopInviteTimer() {
        invitationManager.stopInviteTimer()
    }

    fun buildCallIntent(robotId: String, robotName: String, linkId: String, orgRegion: String): Intent {
        // Private-link ids get the "private/" prefix, using the same two patterns as
        // checkMeetings. For example, a 32-character lowercase hex id becomes "private/<id>",
        // while "abc" stays "abc". The meetings base URL is China only for the exact region "chn".
        val meetingId = if (linkId.matches("[0-9a-f]{32}$".toRegex()) || linkId.matches("[0-9a-f]{24}@.*$".toRegex())) {
            "private/$linkId"
        } else {
            linkId
        }
        // The robot id and name travel as the intent extras "robotId" and "robotName", next to a
        // VIEW action carrying the meeting URL.
        return Intent(this, CallActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = if (orgRegion == "chn") {
                Uri.parse("${ServerHosts.chinaMeetingsUrl}$meetingId")
            } else {
                Uri.parse("${ServerHosts.globalMeetingsUrl}$meetingId")
            }
            putExtra("robotId", robotId)
            putExtra("robotName", robotName)
        }
    }

    fun joinLinkCall(
        displayName: String,
        sessionId: String,
        robotId: String,
        token: String,
        linkId: String,
        robotName: String?,
        micMuted: Boolean = false,
        camMuted: Boolean = false,
        passcode: String? = null,
        duration: Long = -1L,
        meetingId: String? = null,
        region: String? = null,
        permission: LinkPermission? = null,
        isTemiCall: Boolean,
        organizationId: String? = null,
        projectId: String? = null
    ) {
        Timber.d("Join Link Call $displayName, $isTemiCall, orgId $organizationId, projectId $projectId")
        // Link calls are always built as TEMI_CALL callers with LINK_CALL type. compatibleMode
        // follows isTemiCall, and the screen always opens with fromPush set to false.
        val callDetails = CallDetails(
            peerId = robotId,
            sessionId = sessionId,
            displayName = displayName,
            callerType = CallContactType.TEMI_CALL,
            callType = CallType.LINK_CALL,
            token = token,
            organizationId = organizationId,
            compatibleMode = isTemiCall,
            robotName = robotName,
            linkId = linkId,
            micMuted = micMuted,
            camMuted = camMuted,
            passcode = passcode,
            duration = duration,
            meetingId = meetingId,
            region = region,
            permission = permission,
            projectId = projectId
        )
        pushyManager.setInCall(CallActivity.startActivityUnderCompatibility(this, callDetails, false))
    }

    private fun saveAbortedCall(invitation: Invitation) {
        Timber.d("Save aborted call %s", invitation)
        // Builds the details with no link info, so displayName falls back to the caller's name and
        // robotName is null.
        val peerInfo = buildCallDetails(invitation, null)
        contactsRepository.getContactById(peerInfo.peerId)
            .map { contact ->
                var isContactSaved = false
                // A contact with a name is saved as a contact call. The flag then makes the next
                // step return an empty Maybe, so the robot branch is skipped.
                if (contact.getName() != null) {
                    saveRecentContactCall(contact, peerInfo, invitation)
                    isContactSaved = true
                }
                isContactSaved
            }
            .flatMapMaybe {
                // Without a saved contact the peer is looked up as a robot. A robot with an empty
                // name is saved as an unknown call, and a robot lookup that completes empty saves
                // nothing.
                return@flatMapMaybe (if (!it) {
                    robotsRepository.getRobotModelById(peerInfo.peerId)
                } else {
                    Maybe.empty()
                })
            }
            .subscribe({
                if (it.name.isNotEmpty()) {
                    saveRecentRobotCall(it, peerInfo, invitation)
                } else {
                    saveRecentUnknownCall(peerInfo, invitation)
                }
            }, {
                Timber.e(it, "saveAbortedCall error")
            })
    }

    /**
     * Expects invitation.timestamp to be non-null and to parse as a Long. The call is recorded as
     * an incoming call, with false as the third argument.
     */
    private fun saveRecentContactCall(model: ContactModel, peerInfo: CallDetails, invitation: Invitation) {
        Timber.d("saveRecentContactCall")
        disposables.add(recentCallsRepository.saveRecentContactCall(
            peerInfo,
            model,
            false,
            CallType.INCOMING_CALL,
            invitation.timestamp!!.toLong()
        )
            .subscribe({}) { throwable -> Timber.e(throwable, "saveRecentContactCall error") })
    }

    /**
     * Follows the same pattern as the contact version but stores the robot model. It has the same
     * non-null, numeric timestamp requirement.
     */
    private fun saveRecentRobotCall(model: RobotModel, peerInfo: CallDetails, invitation: Invitation) {
        Timber.d("saveRecentRobotCall")
        disposables.add(recentCallsRepository.saveRecentRobotCall(
            peerInfo,
            model,
            false,
            CallType.INCOMING_CALL,
            invitation.timestamp!!.toLong()
        )
            .subscribe({}) { throwable -> Timber.e(throwable, "saveRecentRobotCall error") })
    }

    /**
     * Has no model, so only the peer details, the flag, the call type and the parsed timestamp are
     * stored.
     */
    private fun saveRecentUnknownCall(peerInfo: CallDetails, invitation: Invitation) {
        Timber.d("saveRecentContactCall")
        disposables.add(recentCallsRepository.saveRecentUnknownCall(
            peerInfo,
            false,
            CallType.INCOMING_CALL,
            invitation.timestamp!!.toLong()
        )
            .subscribe({}) { throwable -> Timber.e(throwable, "saveRecentUnknownCall error") })
    }

    /**
     * The invite timer is stopped before the abort message goes out. The message carries
     * "typeUser" and the stored user name.
     */
    internal fun sendAbortInvitation(sessionId: String?, callerId: String?, isRobot: Boolean) {
        val type = if (isRobot) CalleeType.ROBOT else CalleeType.REMOTE
        stopInviteTimer()
        invitationManager.sendInvitationAbortMsg(
            callerId, sessionId,
            "typeUser", sharedPreferencesManager.getUserName(), type
        )
    }

    /**
     * Multi-party always wins. Otherwise only callerType "typeRobot" gives TEMI_CALL, and any
     * other value, including null, gives CONTACT_CALL. For example, a "typeRobot" caller without
     * "multi-party" is TEMI_CALL, and a "typeUser" caller in a multi-party call is also TEMI_CALL.
     */
    private fun resolveCallType(invitation: Invitation): CallContactType {
        return if (invitation.properties?.contains("multi-party") == true) {
            CallContactType.TEMI_CALL
        } else if (invitation.callerType != "typeRobot") {
            CallContactType.CONTACT_CALL
        } else {
            CallContactType.TEMI_CALL
        }
    }

    /**
     * The link id is empty for one-to-one calls. For multi-party calls it falls back in this
     * order: link id, host id, then peer id, and both remaining branches give the peer id.
     * displayName prefers the link's topic over the caller name. compatibleMode is true exactly
     * when the call is not multi-party.
     */
    private fun buildCallDetails(invitation: Invitation, info: TeleApi.CallLinkInfo?): CallDetails {
        val isMultiParty = invitation.properties?.contains("multi-party") == true
        val linkId = if (!isMultiParty) ""
        else (
            if (!invitation.linkId.isNullOrBlank()) {
                Timber.d("Use link id")
                invitation.linkId!!
            } else if (!invitation.hostId.isNullOrBlank()) {
                Timber.d("Use host id as link id")
                invitation.hostId!!
            } else if (invitation.callerType == "typeRobot") {
                Timber.d("Use robot id as link id")
                invitation.peerId
            } else {
                Timber.d("Use peerId id as link id")
                invitation.peerId
            }
            )
        Timber.d("Incoming invite, region ${invitation.region}, fromPush ${invitation.fromPush}")
        return CallDetails(
            peerId = invitation.peerId,
            sessionId = invitation.sessionId,
            displayName = info?.topic ?: invitation.callerDisplayName,
            callerType = resolveCallType(invitation),
            callType = CallType.INCOMING_CALL,
            token = invitation.token,
            organizationId = invitation.organizationId,
            compatibleMode = isMultiParty.not(),
            robotName = info?.robotName,
            linkId = linkId,
            meetingId = invitation.meetingId,
            region = invitation.region
        )
    }

    /**
     * Chains session readiness, the first online signal and the first non-empty "user_name"
     * preference. Each source takes one item, so the app id is fetched once. The emitted session
     * value is not checked, so a false from sessionReady still leads on to the online wait. After
     * the app id arrives it joins the channel, releases agoraReadyRelay for waiting invitations
     * and stores the key.
     */
    private fun initAgora() {
        sessionReady().flatMap {
            Timber.d("initAgora 1")
            mediator.observeOnline()
                .take(1L)
                .doOnNext { Timber.d("initAgora online $it") }
                .doOnSubscribe { Timber.d("initAgora 2, server ${sharedPreferencesManager.baseMqttServerUrl}") }
        }.doOnNext { Timber.d("initAgora session ready $it") }
            .combineLatest(
                rxSharedPreferences
                    .getString("user_name")
                    .asObservable()
                    .toFlowable(BackpressureStrategy.LATEST)
                    .filter { it.isNotEmpty() }
                    .take(1L)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMapSingle {
                // retryWhen resubscribes right after every error with no delay or limit, logging
                // each failure, so this step completes only when a fetch succeeds.
                teleApi.fetchAgoraAppId()
                    .subscribeOn(Schedulers.io())
                    .map { response ->
                        response.agoraAppId
                    }
                    .retryWhen { errors ->
                        errors.doOnNext { Timber.e(it, "fetchAgoraAppId error") }
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ agoraAppId ->
                val id = CallIdentity.MOBILE.generateUserAccount(
                    sharedPreferencesManager.clientId,
                    sharedPreferencesManager.getUserName()
                )
                Timber.d("Init conference with user account $id")
                // joinChannel is called before agoraReadyRelay emits, so invitations that were
                // waiting only proceed after the join call returns.
                conferenceHandler.joinChannel(agoraAppId, state, id)
                agoraReadyRelay.accept(true)
                sharedPreferencesManager.setAgoraKey(agoraAppId)
            }, {
                Timber.e(it, "agoraKey error")
            })
            .addTo(disposables)
        // Update the conference user account whenever the user name changes
        rxSharedPreferences
            .getString("user_name")
            .asObservable()
            .toFlowable(BackpressureStrategy.LATEST)
            .skip(1L)
            .filter { it.isNotEmpty() }
            .distinctUntilChanged()
            .subscribe({
                // skip(1) drops the value that asObservable emits on subscription, so only later
                // non-empty, distinct name changes update the account. The account id is rebuilt
                // from the stored client id and user name.
                val id = CallIdentity.MOBILE.generateUserAccount(
                    sharedPreferencesManager.clientId,
                    sharedPreferencesManager.getUserName()
                )
                conferenceHandler.setUserAccount(id)
            }, {
                Timber.e(it, "updateUserAccount error")
            })
            .addTo(disposables)
    }

    /**
     * The identity map passes every unavailable message through unchanged.
     */
    fun unavailableObservable(): Flowable<UnavailableMessage> =
        invitationManager.invitationUnavailableObservable
            .map { it }

    /**
     * New subscribers receive the latest aborted invitation right away, because the relay replays
     * it.
     */
    fun incomingCallAbortedObservable(): Flowable<Invitation> =
        incomingCallAbortedRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * The busy flag is only relayed; nothing in this class reads it.
     */
    fun setNativeCallBusy(isBusy: Boolean) {
        nativeCallBusyRelay.accept(isBusy)
    }

    fun nativeCallBusyObservable(): Flowable<Boolean> =
        nativeCallBusyRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Call events are subscribed before initAgora, so invitations that arrive early are retained
     * and then wait on agoraReadyRelay.
     */
    override fun onCreate() {
        super.onCreate()
        subscribeToCallEvents()
        listenPhoneState()
        initAgora()
    }

    /**
     * The same LocalBinder is returned for every bind.
     */
    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // START_NOT_STICKY means the system does not restart the service after killing it unless
        // new intents are pending.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        Timber.d("*telepresence service onDestroy")
        // clear() disposes every subscription that was added, including the invitation and abort
        // streams and both initAgora chains, while the composite itself stays usable.
        disposables.clear()
        super.onDestroy()
    }

    override fun injectDependencies() {
        RemoteamyApplication.getServiceComponent(this)
            .inject(this)
    }
}
