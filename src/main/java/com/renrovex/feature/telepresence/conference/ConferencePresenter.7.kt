package com.renrovex.feature.telepresence.conference

import android.graphics.Point
import androidx.fragment.app.Fragment
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.app.mediator.Mediator
import com.renrovex.data.launcherconnection.model.requests.DeleteLocationRequest
import com.renrovex.data.launcherconnection.model.requests.GoToLocationRequest
import com.renrovex.data.launcherconnection.model.requests.ReposeRequest
import com.renrovex.data.manager.RingerManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.network.mqtt.MqttHandlerImpl
import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temimessaging.VolumeInfo
import com.renrovex.temitelepresence.ConferenceHandler
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ConferencePresenter(
    private val conferenceHandler: ConferenceHandler,
    private val audioPlayer: RingerManager,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val recentCallsRepository: RecentCallsRepository,
    private val robotsRepository: RobotsRepository,
    val mediator: Mediator,
    private val gson: Gson,
    private val mqttDelegateApi: MqttDelegateApi,
    private val rxSharedPreferences: RxSharedPreferences
) : MvpBasePresenter<ConferenceFragmentContract.View>(), ConferenceFragmentContract.Presenter {
    var callDetails: CallDetails? = null
    private var isOtherSidePaused = false
    private var isRemoteShowing = false
    private var reposeRequest: ReposeRequest? = null
    var robotStateModel: RobotStateModel? = null
    private var teleService: TelepresenceService? = null
    private val compositeDisposable = CompositeDisposable()
    private val activeSpeaker: BehaviorRelay<Int> = BehaviorRelay.create()

    override fun endCall(outgoingCallState: OutgoingCallState) {
        Timber.a("endCall")
        stopRingtoneIfNeeded()
        audioPlayer.playEndCallSound()
        // A shown remote side means the call connected, so its end time is saved. Otherwise the
        // call is logged as not started, and only an outgoing call ends the session through the
        // service.
        if (isRemoteShowing()) {
            recentCallsRepository
                .saveEndCallTime(callDetails!!.sessionId)
                .subscribe({ }, { Timber.a("Saving end call timestamp failed") })
                .addTo(compositeDisposable)
        } else {
            logNotStartedCall(outgoingCallState)
            if (callDetails!!.callType == CallType.OUTGOING_CALL) {
                teleService!!.endCallSession(peerId, callDetails!!.sessionId, true)
            }
        }
        Timber.a("endCall 4")
        conferenceHandler.leave()
        publishOnlineStatus()
        // Close the view after a short delay
        Flowable.Y0(1500L, TimeUnit.MILLISECONDS)
            .D0 { ifViewAttached { it.closeView() } }
            .addTo(compositeDisposable)
        multipartyViewModel.leaveMeeting()
    }

    override fun getActiveSpeakerUid(): Flowable<Int> {
        // Only the newest speaker uid is kept under backpressure, and repeats of the same uid are
        // not re-emitted.
        return activeSpeaker.toFlowable(BackpressureStrategy.LATEST)
            .distinctUntilChanged()
    }

    /**
     * A new Point is built on each call, so callers may change it without affecting later results.
     */
    override fun getCameraDimens(): Point {
        val dimen = Point()
        dimen.x = 640
        dimen.y = 480
        return dimen
    }

    override fun getCanAddNotes(): Boolean {
        // In compatible mode one allowControl flag gates every capability. Otherwise the specific
        // permission is passed to canControl, and a missing permission counts as false.
        return if (compatibleMode)
            robotStateModel?.allowControl == true
        else
            multipartyViewModel.uiState.value.canControl(callDetails?.permission?.editSettings?.addNotes == true)
    }

    override fun getCanControlLocation(): Boolean {
        return if (compatibleMode)
            robotStateModel?.allowControl == true
        else
            multipartyViewModel.uiState.value.canControl(callDetails?.permission?.control?.locations?.enabled == true)
    }

    override fun getCanManualDrive(): Boolean {
        return if (compatibleMode)
            robotStateModel?.allowControl == true
        else
            multipartyViewModel.uiState.value.canControl(callDetails?.permission?.control?.manualDrive == true)
    }

    override fun getCanScreenControl(): Boolean {
        return if (compatibleMode)
            robotStateModel?.allowControl == true
        else
            multipartyViewModel.uiState.value.canControl(callDetails?.permission?.control?.screenControl == true)
    }

    override fun getV2HintProgressObservable(): Observable<Set<String>> {
        // The current progress is emitted first, so subscribers get a value before any preference
        // change.
        return rxSharedPreferences.getStringSet("conferenceTutorialProgressSet").asObservable()
            .startWith(v2HintProgress)
    }

    override fun onCallAccepted() {
        Timber.a("onCallAccepted $callDetails")
        audioPlayer.stopIncomingSound()
        stopRingtoneIfNeeded()
        logCall(CallType.INCOMING_CALL, true)
        teleService!!.notifyCallAccepted()
        applyCloudProxy()
        // A null compatibleMode matches neither branch, so the call is neither started nor
        // answered, but the session is still updated.
        if (callDetails?.compatibleMode == true) {
            conferenceHandler.startCall(callDetails!!.sessionId, callDetails?.token, true)
            handleRemoteConnecting()
        } else if (callDetails?.compatibleMode == false) {
            ((view as Fragment).activity as CallActivity)
                .answerIncomingCall(callDetails!!.linkId, callDetails?.region, callDetails?.meetingId)
        }
        teleService?.updateSession(callDetails?.sessionId)
    }

    override fun onCallDeclined() {
        audioPlayer.stopIncomingSound()
        stopRingtoneIfNeeded()
        logCall(CallType.INCOMING_CALL, false)
        sendIncomingResponseMsg()
        publishOnlineStatus()
        teleService!!.notifyCallDeclined(callDetails!!.displayName)
        Timber.a("endCall 7")
        //Close call
        conferenceHandler.leave()
        // A declined call closes after 1 second, while an ended call closes after 1500 ms.
        Flowable.Y0(1L, TimeUnit.SECONDS)
            .D0 { ifViewAttached { it.closeView() } }
            .addTo(compositeDisposable)
        teleService?.updateSession(callDetails?.sessionId)
    }

    override fun onLocationClicked(location: String, deleteLocation: Boolean) {
        // Location clicks are ignored while the other side is paused, so neither go-to nor delete
        // requests are sent.
        if (isOtherSidePaused) return
        if (!deleteLocation) {
            sendRequest(GoToLocationRequest(location))
            return
        }
        sendRequest(DeleteLocationRequest(location))
        // After sending the delete, wait for a location update for this call's peer whose list no
        // longer holds the deleted name. If that fails, the list is read from the peer's retained
        // info topic instead.
        robotsRepository.updateLocationForConferenceRelay
            .M { it.first == callDetails!!.peerId }
            .M { robotPair -> robotPair.second.none { it.name == location } }
            .W0(10L, TimeUnit.SECONDS)
            .Q0(1L)
            .e0 { it.second }
            .x0()
            .m { Timber.a("Locations after delete $it") }
            .onErrorResumeNext {
                // Fall back to the robot's retained info topic
                val topic = String.format("teamys/%s/info", peerId)
                Timber.a("getRetainedTopicSingle on location clicked $topic")

                // The REST base URL follows the configured MQTT broker: one broker URL maps to its
                // matching API host, and any other value uses the global API host.
                val url = if ("ssl://broker.cn-cloud.example:443" == sharedPreferencesManager.baseMqttServerUrl) "https://api.cn-cloud.example/api/v2/" else "https://api.global-cloud.example/api/v2/"
                mqttDelegateApi.getRetainedTopic(MqttDelegateApi.Topic(topic), url)
                    .M(Schedulers.c())
                    .s { message -> Single.just(gson.toJson(message)) }
                    .A { json -> gson.fromJson(json, Array<LocationInfo>::class.java).toList() }
                    .o { ifViewAttached { view -> view.handleDeleteLocationError() } }
            }
            .B(AndroidSchedulers.mainThread())
            .subscribe({
                // A null location list is treated the same as a failed delete.
                if (it == null) ifViewAttached { view -> view.handleDeleteLocationError() }
            }, { Timber.a("Delete location failed: ${it.message}") })
            .addTo(compositeDisposable)
    }

    override fun onPause(isPaused: Boolean, mic: Boolean) {
        // When paused with the mic off, only the mic is toggled and video mute is left as is.
        // Otherwise video mute is the inverse of mic, so mic=true unmutes video.
        if (isPaused && !mic) toggleMic(true)
        else conferenceHandler.setVideoMuted(!mic)
    }

    override fun onReposeClicked() {
        ReposeRequest().let {
            // The request is stored in reposeRequest before it is sent.
            reposeRequest = it
            sendRequest(it)
        }
    }

    override fun onSetRemoteVolume(volume: Int) {
        mediator.mqttHandler.publish(
            MqttHandlerImpl.getPeerTopic(peerId),
            gson.toJson(VolumeInfo(volume, "REMOTE")),
            0, true
        )
    }
}
