package com.renrovex.feature.telepresence.conference

import android.content.res.Resources
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.app.mediator.Mediator
import com.renrovex.app.mediator.NotifyEntity
import com.renrovex.data.launcherconnection.model.event.LocationEvent
import com.renrovex.data.launcherconnection.model.requests.LookAtXYRequest
import com.renrovex.data.manager.RingerManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.telepresence.locations.sort.SortCommand
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temitelepresence.ConferenceHandler

import dagger.Lazy

import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.Flowable

import kotlinx.coroutines.flow.StateFlow

import timber.log.Timber

class ConferencePresenter(
    private val mediator: Mediator,
    private val conferenceHandler: ConferenceHandler,

    val robotModelControllerProvider: Lazy<RobotModelController>,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val resources: Resources,
    private val audioPlayer: RingerManager,
    override val multipartyViewModel: MultipartyViewModel
) : MvpBasePresenter<ConferenceFragmentContract.View>(), ConferenceFragmentContract.Presenter {
    companion object

    var callDetails: CallDetails? = null

    var robotStateModel: RobotStateModel? = null

    private var isRemoteShowing = false

    private var locationsList = mutableListOf<LocationInfo>()

    private val joystickRelay = PublishRelay.create<SkidJoyProperties>()

    /**
     * Read once on first use. Later changes to the stored client id are not seen here.
     */
    private val clientId: String by lazy { sharedPreferencesManager.clientId }

    override fun stopRingtoneIfNeeded() {
        // Throws if callDetails is not set. Any call type other than outgoing stops the incoming
        // sound.
        if (callDetails!!.callType == CallType.OUTGOING_CALL) audioPlayer.stopOutgoingSound()
        else audioPlayer.stopIncomingSound()
    }

    override fun toggleMic(isMuted: Boolean) {
        conferenceHandler.setMicrophoneMuted(isMuted)
        // The mute-audio flag is dismissed only when muting. Unmuting leaves it as it is.
        if (isMuted) multipartyViewModel.dismissMuteFlag(TeleV3Api.ParticipantCommand.MUTE_AUDIO)
    }

    override fun updateLocationSorting(command: SortCommand) {
        Timber.d("updateLocationSorting")

        // The list is re-sorted only when the preference store reports the new choice as saved. It
        // is then refilled in place, so the view receives the same list instance.
        if (sharedPreferencesManager.setLocationSortPreference(resources.getString(command.resId))) {
            val sortedLocations = sortLocations(locationsList)
            locationsList.clear()
            locationsList.addAll(sortedLocations)
            ifViewAttached { it.onLocationSortPreferenceChanged(locationsList) }
        }
    }

    private fun onEndCallTimestampSaved() {
        Timber.d("End call timestamp saved")
    }

    private val blackList: List<String> = mutableListOf()

    /**
     * Local clock shifted by the stored offset: 1,000 ms local plus a 250 ms difference gives
     * 1,250.
     */
    private val formattedTimestamp: Long
        get() = System.currentTimeMillis() + sharedPreferencesManager.timeDifference

    /**
     * Falls back to "Unknown" when there is no display name. Throws if callDetails is not set.
     */
    private val unknownCallerName: String?
        get() = if (callDetails!!.displayName != null) callDetails!!.displayName else "Unknown"

    private fun handleLocationEvent(event: LocationEvent) {
        ifViewAttached { view -> applyLocationEvent(event, view) }
    }

    private fun onOutgoingCallStateSaved() {
        Timber.d("Outgoing call state saved")
    }

    private fun publishBusyStatus() {
        mediator.mqttHandler.publishStatus("busy")
    }

    private fun publishOnlineStatus() {
        mediator.mqttHandler.publishStatus("online")
    }

    private fun onRecentContactCallSaved() {}

    private fun onRecentUnknownCallSaved() {}

    private fun showCallerName(displayName: String) {
        ifViewAttached { view -> displayCallerName(displayName, this@ConferencePresenter, view) }
    }

    override fun getBlackList() : List<String> =  blackList

    override fun getPeerId(): String {
        return callDetails!!.peerId
    }

    /**
     * False until the robot state is known.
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
        get() = sharedPreferencesManager.userName ?: ""

    override val userProfiles: StateFlow<MultipartyViewModel.UserProfiles>
        get() = multipartyViewModel.uiState

    override val v2HintProgress: Set<String>
        get() = sharedPreferencesManager.conferenceTutorialProgressV2

    /**
     * Without call details the camera starts unmuted, and the same applies to the mic below.
     */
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

    override fun onSkidJoyMotion(angle: Int, strength: Int) {
        // PublishRelay keeps no history, so joystick samples sent before anything subscribes are
        // lost.
        joystickRelay.accept(SkidJoyProperties(angle.toDouble(), strength))
    }

    override fun sendVerticalLookAtRequest(v: Int) {
        // Horizontal is held at 320 and only the vertical value changes.
        sendRequest(LookAtXYRequest(320f, v))
    }

    override val canControlLocationsList: List<String>
        get() {
            return callDetails?.permission?.control?.locations?.list ?: emptyList()
        }
    override val canControlAllLocations: Boolean
        get() {
            val profiles = multipartyViewModel.uiState.value
            // A null permission counts as false. Compatible mode grants control of all locations
            // whatever the profiles say.
            return profiles.canControl(callDetails?.permission?.control?.locations?.all == true) || compatibleMode
        }

    override val compatibleMode: Boolean
        get() {
            return callDetails?.compatibleMode ?: false
        }

    override fun setRemoteVideoStreamType(uid: Int, streamType: Int) {
        // Does nothing while the engine is null.
        conferenceHandler.rtcEngine?.setRemoteVideoStreamType(uid, streamType)
    }

    /**
     * A null entity is ignored and nothing is published.
     */
    override fun showTimeUpAlert(entity: NotifyEntity?) {
        if (entity != null) {
            mediator.notifyEntityRelay.accept(entity)
        }
    }

    override fun switchCamera() {
        conferenceHandler.rtcEngine?.switchCamera()
    }

    override fun toggleLocalCameraView() {
        conferenceHandler.toggleLocalCameraView()
    }

    inner class SkidJoyProperties(var angle: Double, var strength: Int)
}
