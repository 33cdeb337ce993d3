package com.renrovex.feature.telepresence.conference

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.manager.SessionDataManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.temimessaging.mqtt.MqttManager
import com.renrovex.temitelepresence.model.CallIdentity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * The multi-party side of a call: the meeting's participants and host settings, and the host's
 * commands (admit, deny, kick, mute, control, assign host, invite). A call that is no meeting
 * (meetingId null) keeps the default state, in which the local user has full control.
 */
class MultipartyViewModel(
    val mqttHandler: MqttHandler,
    private val mqttManager: MqttManager,
    private val teleV3Api: TeleV3Api,
    private val teleApi: TeleApi,
    val sharedPreferencesManager: SharedPreferencesManager,
    private val organizationRepository: OrganizationRepository,
    private val sessionDataManager: SessionDataManager,
    private val gson: Gson
) : ViewModel() {

    /**
     * What the meeting screens show. hostOrPrivate is true when the local user hosts the meeting
     * or the call is no hosted meeting; hostOfHostedMeeting only when the local user hosts a
     * hosted meeting. muteAll, muteVideoAll and controlAllValue are the host's settings;
     * forceMute and forceVideoOff tell a guest that the host has muted them.
     */
    data class UserProfiles(
        val profiles: List<TeleV3Api.Participant> = emptyList(),
        val hostUserAccount: String? = null,
        val hostOrPrivate: Boolean = true,
        val hostOfHostedMeeting: Boolean = false,
        val muteAll: Boolean = false,
        val muteVideoAll: Boolean = false,
        val controlAllValue: Boolean = true,
        val forceMute: Boolean = false,
        val forceVideoOff: Boolean = false,
        val robotDropped: Boolean = false,
        val inviteUsers: List<InviteUser> = emptyList(),
        val toasts: Map<ToastType, String> = emptyMap()
    ) {
        /**
         * The host (or the caller of a private call) controls the robot; a guest controls it
         * when their permission allows it and the host has not taken control from all guests.
         */
        fun canControl(permission: Boolean): Boolean = hostOrPrivate || (permission && controlAllValue)
    }

    /**
     * A contact that can be invited into the meeting. id and temiId are both the contact's
     * client id.
     */
    data class InviteUser(
        val id: String,
        val temiId: String,
        val username: String,
        val userImage: String?
    )

    /**
     * Notices shown for a while on the meeting screen: a participant joined, or someone waits in
     * the waiting room.
     */
    enum class ToastType {
        JOINED,
        WAITING_ROOM
    }

    private val mutableUiState = MutableStateFlow(UserProfiles())
    val uiState: StateFlow<UserProfiles> = mutableUiState.asStateFlow()

    private val disposables = CompositeDisposable()

    private var meetingId: String? = null
    private var meetingTopic: String? = null

    /**
     * The robot of the meeting, known once the meeting object has been fetched.
     */
    var robotId: String? = null
        private set

    private val clientId: String
        get() = sharedPreferencesManager.clientId

    private val localAccount: String
        get() = CallIdentity.MOBILE.generateUserAccount(clientId, sharedPreferencesManager.getUserName())

    /**
     * The meeting REST host follows the region of the configured broker.
     */
    private val host: String
        get() = if (ServerHosts.chinaMqttUrl == sharedPreferencesManager.baseMqttServerUrl)
            ServerHosts.chinaRestUrl.replace("v2", "v3")
        else
            ServerHosts.globalRestUrl.replace("v2", "v3")

    /**
     * Sets the meeting of this call and follows its info topic, so every change on the server
     * (participants, host settings) is fetched again. A null or blank id means no meeting.
     */
    fun setMeetingId(meetingId: String?) {
        if (meetingId.isNullOrBlank() || meetingId == this.meetingId) return
        this.meetingId = meetingId
        val topic = "meeting/$meetingId/info"
        meetingTopic = topic
        mqttHandler.observeConnectionState()
            .filter { it }
            .take(1)
            .subscribe({
                Timber.i("subscribeToMeetingInfo $topic, ssl: ${sharedPreferencesManager.baseMqttServerUrl}")
                mqttHandler.subscribe(topic, 0)
            }, { Timber.e(it) })
            .addTo(disposables)
        mqttManager.getArrivedMsgsObservable()
            .filter { it.topic == topic }
            .doOnNext { Timber.d("Get meeting info update") }
            .flatMapMaybe {
                teleV3Api.getMeetingInfo(TeleV3Api.PrivateMeetingInfoRequest(meetingId), host)
                    .toMaybe()
                    .doOnError { Timber.d(it, "Failed to get meeting info update") }
                    .onErrorComplete()
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                response.body()?.takeIf { response.isSuccessful }?.let { applyMeetingInfo(it) }
            }, { Timber.d(it, "Failed to get meeting info update") })
            .addTo(disposables)
    }

    /**
     * Fetches the meeting by its link (or by the meeting id when there is no link), applies it
     * and then loads the participants' profiles. countDown gets the seconds until the meeting's
     * start when that lies ahead; onFailed runs when the meeting can't be had.
     */
    fun getMeetingObject(linkId: String?, countDown: (Long) -> Unit, onFailed: () -> Unit) {
        val id = meetingId
        val request = when {
            !linkId.isNullOrBlank() -> teleV3Api.fetchMeetingInfoByLinkId(TeleV3Api.MeetingInfoRequest(linkId), host)
            !id.isNullOrBlank() -> teleV3Api.getMeetingInfo(TeleV3Api.PrivateMeetingInfoRequest(id), host)
            else -> {
                onFailed()
                return
            }
        }
        request.subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val info = response.body()
                if (!response.isSuccessful || info == null) {
                    onFailed()
                    return@subscribe
                }
                if (meetingId.isNullOrBlank()) setMeetingId(info.meetingId)
                applyMeetingInfo(info)
                info.createdAt?.let { createdAt ->
                    val secondsLeft = (createdAt.time - System.currentTimeMillis()) / 1000
                    if (secondsLeft > 0) countDown(secondsLeft)
                }
                fetchProfiles(info.meetingId)
            }, {
                GetMeetingObjectFailureLogger(it)
                onFailed()
            })
            .addTo(disposables)
    }

    private fun applyMeetingInfo(info: TeleV3Api.MeetingInfoResponse) {
        robotId = info.robotId
        val participants = info.participants.orEmpty()
        val isHost = info.hostId == clientId
        val private = info.type == "private"
        val hostOverrides = info.hostOverrides ?: TeleV3Api.HostOverrides()
        val allowAll = info.userPermissions?.control?.allowAll ?: true
        val old = mutableUiState.value
        // Newcomers are announced: to the host those waiting for admission, to everybody those
        // who joined.
        val known = old.profiles.associateBy { it.agoraUserAccount }
        val toasts = old.toasts.toMutableMap()
        participants.filter { it.agoraUserAccount != localAccount }.forEach { p ->
            val before = known[p.agoraUserAccount]
            if (p.isWaitingRoom() && isHost && before?.isWaitingRoom() != true) {
                toasts[ToastType.WAITING_ROOM] = p.name
            } else if (p.isAdmitted() && before != null && before.isAdmitted().not()) {
                toasts[ToastType.JOINED] = p.name
            }
        }
        // Profile images fetched earlier are kept.
        val profiles = participants.map { p ->
            val image = known[p.agoraUserAccount]?.profileImage
            if (p.profileImage.isNullOrBlank() && !image.isNullOrBlank()) p.copy(profileImage = image) else p
        }
        mutableUiState.value = old.copy(
            profiles = profiles,
            hostUserAccount = participants.firstOrNull { it.isHost() }?.agoraUserAccount,
            hostOrPrivate = isHost || private,
            hostOfHostedMeeting = isHost && !private,
            muteAll = hostOverrides.muteAll,
            muteVideoAll = hostOverrides.muteVideoAll,
            controlAllValue = allowAll,
            forceMute = !isHost && hostOverrides.muteAll && (!old.muteAll || old.forceMute),
            forceVideoOff = !isHost && hostOverrides.muteVideoAll && (!old.muteVideoAll || old.forceVideoOff),
            toasts = toasts
        )
    }

    private fun fetchProfiles(meetingId: String) {
        teleV3Api.getMeetingProfiles(TeleV3Api.MeetingProfileRequest(meetingId), host)
            .subscribeOn(Schedulers.io())
            .subscribe({ profiles ->
                val byTemiId = profiles.associateBy { it.temiId }
                val state = mutableUiState.value
                mutableUiState.value = state.copy(profiles = state.profiles.map { p ->
                    val profile = byTemiId[p.temiId] ?: return@map p
                    p.copy(name = profile.info.username, profileImage = profile.info.profileImage)
                })
            }, { ProfilesFailureLogger(it) })
            .addTo(disposables)
    }

    /**
     * Marks the robot as dropped out of (or back in) the call.
     */
    fun onRobotDropped(dropped: Boolean) {
        mutableUiState.value = mutableUiState.value.copy(robotDropped = dropped)
    }

    /**
     * The user has muted themselves (audio or video), so the host's request is settled.
     */
    fun dismissMuteFlag(command: TeleV3Api.ParticipantCommand) {
        val state = mutableUiState.value
        mutableUiState.value = when (command) {
            TeleV3Api.ParticipantCommand.MUTE_AUDIO -> state.copy(forceMute = false)
            TeleV3Api.ParticipantCommand.MUTE_VIDEO -> state.copy(forceVideoOff = false)
        }
    }

    fun dismissToast(toast: ToastType) {
        val state = mutableUiState.value
        mutableUiState.value = state.copy(toasts = state.toasts - toast)
    }

    fun leaveMeeting() {
        val id = meetingId ?: return
        teleV3Api.leaveMeeting(TeleV3Api.LeaveMeetingRequest(id, localAccount), host)
            .subscribeOn(Schedulers.io())
            .subscribe({ Timber.d("Left meeting $id") }, { LeaveMeetingFailureLogger(it) })
            .addTo(disposables)
    }

    public override fun onCleared() {
        meetingTopic?.let { mqttHandler.unSubscribe(it) }
        disposables.clear()
        super.onCleared()
    }

    fun muteAll(mute: Boolean) = updatePermissionAndControl(muteAll = mute)

    fun muteVideoAll(mute: Boolean) = updatePermissionAndControl(muteVideoAll = mute)

    fun controlAll(allow: Boolean) = updatePermissionAndControl(allowAll = allow)

    private fun updatePermissionAndControl(
        muteAll: Boolean = uiState.value.muteAll,
        muteVideoAll: Boolean = uiState.value.muteVideoAll,
        allowAll: Boolean = uiState.value.controlAllValue
    ) {
        val id = meetingId ?: return
        val request = TeleV3Api.PermissionAndControlRequest(
            id,
            TeleV3Api.HostOverrides(muteAll = muteAll, muteVideoAll = muteVideoAll),
            TeleV3Api.UserPermissions(TeleV3Api.UserPermissionsControl(allowAll = allowAll))
        )
        teleV3Api.updatePermissionAndControl(request, host)
            .subscribeOn(Schedulers.io())
            .subscribe({
                mutableUiState.value = mutableUiState.value.copy(
                    muteAll = muteAll, muteVideoAll = muteVideoAll, controlAllValue = allowAll
                )
            }, { Timber.d(it, "Failed to update permission and control") })
            .addTo(disposables)
    }

    fun muteParticipants(command: TeleV3Api.ParticipantCommand, uids: List<String>) {
        val id = meetingId ?: return
        teleV3Api.commandParticipant(TeleV3Api.CommandParticipantRequest(id, command, uids), host)
            .subscribeOn(Schedulers.io())
            .subscribe({ Timber.d("$command $uids") }, { Timber.d(it, "Failed to $command $uids") })
            .addTo(disposables)
    }

    fun admit(agoraUserAccount: String) = updateParticipantStatus(agoraUserAccount, "admitted", AdmitFailureLogger(agoraUserAccount))

    fun deny(agoraUserAccount: String) = updateParticipantStatus(agoraUserAccount, "denied", DenyFailureLogger(agoraUserAccount))

    fun kick(agoraUserAccount: String) = updateParticipantStatus(agoraUserAccount, "kicked", KickFailureLogger(agoraUserAccount))

    private fun updateParticipantStatus(agoraUserAccount: String, status: String, onError: (Throwable) -> Unit) {
        val id = meetingId ?: return
        teleV3Api.updateParticipantStatus(TeleV3Api.MeetingParticipantStatusUpdateRequest(id, status, agoraUserAccount), host)
            .subscribeOn(Schedulers.io())
            .subscribe({ Timber.d("$agoraUserAccount $status") }, { onError(it) })
            .addTo(disposables)
    }

    /**
     * Admits everybody in the waiting room at once.
     */
    fun admitAll() {
        val id = meetingId ?: return
        val waiting = uiState.value.profiles.filter { it.isWaitingRoom() }
        if (waiting.isEmpty()) return
        val request = TeleV3Api.MeetingParticipantsStatusUpdateRequest(
            id, waiting.map { TeleV3Api.ParticipantStatus("admitted", it.agoraUserAccount) }
        )
        teleV3Api.updateParticipantsStatus(request, host)
            .subscribeOn(Schedulers.io())
            .subscribe({ Timber.d("Admitted ${waiting.size}") }, { AdmitAllFailureLogger(it) })
            .addTo(disposables)
    }

    /**
     * Hands the host role to participant. callback gets whether it worked, the participant and
     * the server's reason ("HOST_ALREADY_HAS_MEETINGS" or ""), on the main thread, as it drives the
 * screen.
     */
    fun assignHost(participant: TeleV3Api.Participant, callback: (Boolean, TeleV3Api.Participant, String) -> Unit) {
        val id = meetingId ?: return
        teleV3Api.assignHost(TeleV3Api.AssignHostRequest(id, participant.agoraUserAccount), host)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { AssignHostFailureLogger(it) }
            .subscribe({ AssignHostResultHandler(callback, participant)(it) }, { AssignHostErrorHandler(callback, participant)(it) })
            .addTo(disposables)
    }

    /**
     * Loads the contacts that can be invited: the robot organization's contacts and the robot's
     * own, without the people already in the meeting, sorted by name.
     */
    fun fetchContactsForInvitation() {
        val robot = robotId ?: return
        val orgContacts = organizationRepository.findOrganizationByRobotId(robot)
            .flatMap { org -> teleApi.listOrganizationContacts(TeleApi.OrganizationContactsRequest(robot), org.id) }
            .doOnSuccess { OrgContactsLogger(it) }
            .doOnError { OrgContactsFailureLogger(it) }
            .onErrorReturnItem(emptyList())
        val robotContacts = teleV3Api.getRobotContacts(TeleV3Api.RobotContactsRequest(robot), host)
            .doOnSuccess { RobotContactsLogger(it) }
            .doOnError { RobotContactsFailureLogger(it) }
            .onErrorReturnItem(emptyList())
        Single.zip(orgContacts, robotContacts) { org, own -> MergeContactsFunction(org, own) }
            .subscribeOn(Schedulers.io())
            .subscribe({ contacts ->
                val inMeeting = uiState.value.profiles
                    .filter { ActiveParticipantFilter(it) && HasTemiIdParticipantFilter(it) }
                    .mapNotNull { it.temiId }
                    .toSet()
                val users = contacts.filter { it.clientId !in inMeeting && it.clientId != clientId }
                    .distinctBy { it.clientId }
                    .map { InviteUser(it.clientId, it.clientId, it.name, it.profileImage) }
                    .sortedWith(InviteUserUsernameComparator())
                mutableUiState.value = mutableUiState.value.copy(inviteUsers = users)
            }, { FetchContactsFailureLogger(it) })
            .addTo(disposables)
    }

    /**
     * Invites the contacts (by client id) into the meeting, on the phone app and on the web
     * platform.
     */
    fun invite(clientIds: List<String>) {
        val id = meetingId ?: return
        if (clientIds.isEmpty()) return
        val request = TeleApi.InviteRequest(
            id, clientIds.map { TeleApi.InviteClient(it, listOf(TeleApi.Platform.MOBILE, TeleApi.Platform.CENTER)) }
        )
        teleApi.sendMeetingInvite(request, host.replace("v3", "v2"))
            .subscribeOn(Schedulers.io())
            .subscribe({ Timber.d("Invited $clientIds") }, { InviteFailureLogger(it) })
            .addTo(disposables)
    }
}
