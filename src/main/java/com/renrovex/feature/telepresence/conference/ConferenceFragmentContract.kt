/*
 * Defines the MVP contract for the conference screen. The presenter holds the call's identity,
 * permission flags and media streams, and it receives user commands such as movement, camera and
 * location actions. The view only receives display instructions. Presenter and View are nested
 * here, so the presenter's generic parameter refers to this contract's View, not Android's.
 */
package com.renrovex.feature.telepresence.conference

import android.graphics.Point
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.renrovex.app.mediator.NotifyEntity
import com.renrovex.data.launcherconnection.model.event.LocationEvent
import com.renrovex.data.launcherconnection.model.requests.Request
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.locations.sort.SortCommand
import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temitelepresence.model.UserState
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.Flowable
import io.reactivex.Observable
import kotlinx.coroutines.flow.StateFlow

interface ConferenceFragmentContract {
    interface Presenter : MvpPresenter<View> {

        val peerId: String
        val projectId: String
        val organizationId: String
        val topic: String?
        val userName: String?
        fun getBlackList(): List<String>

        /**
         * Exposed as a StateFlow, so each new collector receives the latest profiles first.
         */
        val userProfiles: StateFlow<MultipartyViewModel.UserProfiles>


        /*
         * True if compatible mode is on
         */
        val compatibleMode: Boolean

        /*
         * True if the default mic is muted
         */
        val defaultMicMute: Boolean

        /*
         * True if the default camera is muted
         */
        val defaultCamMute: Boolean

        fun onSetRemoteVolume(volume: Int)

        /*
         * True if incoming call
         */
        fun isIncomingCall(): Boolean


        fun isTemiCall(): Boolean

        fun updateLocationSorting(sortCommand: SortCommand)

        fun setupConference(callDetails: CallDetails)

        /**
         * A null entity is allowed.
         */
        fun showTimeUpAlert(notifyEntity: NotifyEntity?)

        fun endCall(reason: OutgoingCallState)

        fun onReposeClicked()

        fun onCallAccepted()

        fun onCallDeclined()

        fun stopRingtoneIfNeeded()

        fun saveNewLocation(locationName: String)

        /**
         * Restated Mosby lifecycle methods, in which the argument type is this contract's View.
         */
        override fun attachView(view: View)

        override fun detachView(retainInstance: Boolean)

        override fun detachView()

        override fun destroy()

        /**
         * Callers that omit isLandmark pass false, and an overriding implementation inherits this
         * default because it cannot declare its own.
         */
        fun onLocationClicked(name: String, isLandmark: Boolean = false)

        fun toggleLocalCameraView()

        val cameraDimens: Point

        fun isRemoteShowing(): Boolean

        fun screenSharing(sharing: Boolean)

        fun sendVerticalLookAtRequest(degrees: Int)

        fun toggleMic(isMuted: Boolean)

        fun startVideo(mode: Int)

        fun sendRequest(request: Request)

        fun switchCamera()

        /**
         * Linear and angular movement are passed together in one call, as two separate integer
         * deltas.
         */
        fun onSkidJoyMotion(linearDelta: Int, angularDelta: Int)
        fun sendMoveByStopRequest()

        /**
         * The points are integer x/y pairs in list order, and a single duration covers the whole
         * list.
         */
        fun drag(points: List<Pair<Int, Int>>, duration: Long)

        fun robotMute(userId: String)

        fun press(x: Int, y: Int, status: Boolean)

        fun setRemoteVideoStreamType(uid: Int, streamType: Int)

        fun resumeLocalVideo(resume: Boolean, mSendMirrored: Boolean)

        fun onPause(audioMuted: Boolean, videoMuted: Boolean)

        /**
         * A list of strings kept next to the boolean location permission flags below.
         */
        val canControlLocationsList: List<String>
        val canControlLocation: Boolean
        val canAddNotes: Boolean
        val canEditLocation: Boolean
        val canControlAllLocations: Boolean

        val canManualDrive: Boolean

        val canScreenControl: Boolean

        fun pauseVideo(pause: Boolean)
        val multipartyViewModel: MultipartyViewModel

        /**
         * Emits speaker uids as an RxJava Flowable, unlike userProfiles, which uses a Kotlin
         * StateFlow.
         */
        val activeSpeakerUid: Flowable<Int>

        /**
         * Each emission carries a whole list of Agora AudioVolumeInfo entries rather than a single
         * value.
         */
        val micVolume: Flowable<List<IRtcEngineEventHandler.AudioVolumeInfo>>

        /**
         * Stream counterpart of v2HintProgress.
         */
        val v2HintProgressObservable: Observable<Set<String>>

        var v2HintProgress: Set<String>

    }

    /**
     * Display callbacks invoked on the screen; none of them returns a value.
     */
    interface View : MvpView {

        fun showIsConnecting()

        fun showCantConnect()

        fun setCalleeName(name: String)

        fun waitForNotificationBeforeClosing()

        fun setUserState(userState: UserState)

        fun showBusyLabel()

        fun handleSaveLocationError()

        fun handleDeleteLocationError()

        fun showCallUnavailableLabel()

        fun showReposeDialog()

        fun showReposeFailedDialog()

        fun dismissReposeDialog()

        fun refreshLocations(locations: List<LocationInfo>)

        fun handleNetworkResume()

        fun handleReconnecting()

        /**
         * Inside this contract, View means the nested interface, so Android's view class has to be
         * written out in full for these video containers.
         */
        fun showLocalVideo(view: android.view.View)

        fun showRemoteVideo(view: android.view.View)

        /**
         * Unlike the local and remote video methods, this one accepts null.
         */
        fun showScreenView(view: android.view.View?)

        fun showPoorConnectionLabel()

        fun onRemoteVideoUnpaused()

        fun showRemoteVideoPausedOverlay()

        /**
         * The event may be null.
         */
        fun updateLocationsOptions(event: LocationEvent?)

        /**
         * The time limit is in seconds; notifyEntity, which may be null, is passed with the
         * countdown.
         */
        fun startCountdown(timeLimitSeconds: Long, notifyEntity: NotifyEntity?)

        fun stopCountdown()

        fun enableAddUserNote(userNote: String)

        fun setScreenShare(enable: Boolean)

        fun closeView()

    }
}
