package com.renrovex.feature.telepresence.conference

import android.view.TextureView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.app.mediator.Mediator
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.temimessaging.VolumeInfo
import com.renrovex.temitelepresence.ConferenceHandler
import io.agora.rtc.Constants
import io.agora.rtc.video.VideoEncoderConfiguration
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ConferencePresenter() :
    MvpBasePresenter<ConferenceFragmentContract.View>(),
    ConferenceFragmentContract.Presenter {

    lateinit var robotStatusManager: RobotStatusManager
    lateinit var mediator: Mediator
    private lateinit var conferenceHandler: ConferenceHandler

    private lateinit var compositeDisposable: CompositeDisposable

    private lateinit var gson: Gson

    private var isOtherSidePaused = false

    var callDetails: CallDetails? = null

    private var endCallTimestampByRobotLeaving: Long = 0

    var robotStateModel: RobotStateModel? = null

    /**
     * Wires the conference streams (video, user state, data streams,
     * volume, position and location) to the view and to the call handling.
     */
    override fun startVideo(mode: Int) {
        // Returning here leaves the call with no subscriptions at all.
        if (isCallAlreadyAborted()) {
            return
        }

        Timber.a("startVideo")

        conferenceHandler.getRtcEngine()?.apply {
            // Dual streams are only published outside compatible mode. Remote video defaults to
            // the low stream.
            enableDualStreamMode(!compatibleMode)
            setRemoteDefaultVideoStreamType(Constants.VIDEO_STREAM_LOW)
        }

        conferenceHandler.videoView
            .subscribe({ localVideoControl: TextureView ->
                ifViewAttached { view -> view.showLocalVideo(localVideoControl) }
            }, { Timber.r(it, "Local video failed") })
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
                // Because of take(1), the default mute settings and the remote view are applied
                // once, for the first qualifying user only.
                if (defaultMicMute) conferenceHandler.setMicrophoneMuted(true)
                if (defaultCamMute) conferenceHandler.setVideoMuted(false)
                onRemoteVideoControlReady(it.remoteView)
            }, { Timber.r(it, "Remote video failed") })
            .addTo(compositeDisposable)

        conferenceHandler.observeUserState()
            .doOnNext {
                Timber.i("UserState ${it.uid}, userAccount ${it.accountId.value}")
                // Every user state reaches the view before the robot camera filter below.
                view.setUserState(it)
            }
            .filter { it.isTemiCamera || callDetails?.compatibleMode == true }
            .map { it.pinned.value }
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
                        Timber.r(jsonParseException, "Can't parse launcher command")
                    }
                } else {
                    handleSIPCommands(dataStreamObject.payload)
                }
            }, {
                Timber.r(it, "Data stream failed")
            })
            .addTo(compositeDisposable)

        conferenceHandler.observeUserState()
            .filter { it.isTemiCamera || callDetails?.compatibleMode == true }
            .map { it.pinned.value }
            .doOnNext { reconnecting -> Timber.a("Reconnecting $reconnecting") }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reconnecting ->
                handleReconnecting(reconnecting)
            }, { Timber.r(it, "Reconnecting state failed") })
            .addTo(compositeDisposable)

        // Shows or hides the shared screen and tracks whether the robot camera dropped out.
        conferenceHandler.observeUserState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when {
                    state.isScreen -> {
                        val screenOffline = !(state.focused.value || state.pinned.value)
                        Timber.a("Screen offline $screenOffline")
                        if (screenOffline) {
                            view.showScreenView(state.remoteView)
                        } else {
                            view.showScreenView(null)
                        }
                        view.setScreenShare(screenOffline)
                    }
                    state.isTemiCamera || compatibleMode -> { // Track robot camera online or offline.
                        // A focused robot camera ends the call at once. A pinned one only starts
                        // the 60 second countdown, and hosts or private calls skip the automatic
                        // end.
                        if (state.focused.value) {
                            Timber.a("robot camera offline")
                            onCallEnded()
                        } else if (state.pinned.value) {
                            Timber.a("Start 60s countdown")
                            multipartyViewModel.onRobotDropped(true)
                            if (!multipartyViewModel.uiState.value.hostOrPrivate) endCallAfter60s()
                        } else if (endCallTimestampByRobotLeaving != -1L) {
                            Timber.a("Stop 60s countdown")
                            endCallTimestampByRobotLeaving = -1L
                            multipartyViewModel.onRobotDropped(false)
                            robotStateModel?.let { handleSubscription(it) }
                        } else {
                            multipartyViewModel.onRobotDropped(false)
                        }
                    }
                }
            }, { Timber.r(it, "User state failed") })
            .addTo(compositeDisposable)

        // Volume, position and location are only wired when the call carries a non-blank token.
        if (!callDetails?.token.isNullOrBlank()) {
            // Only the first connected state counts, so a reconnect does not subscribe to volume a
            // second time. The 3 second delay comes before the volume subscription.
            mediator.mqttHandler.observeConnection()
                .filter { it }
                .take(1)
                .delay(3, TimeUnit.SECONDS)
                .flatMap {
                    mediator.mqttHandler.observeVolume()
                        .doOnNext { volumeInfo -> Timber.a("VolumeInfo $volumeInfo") }
                }
                .filter { volumeInfo -> volumeInfo.isValid }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ volumeInfo: VolumeInfo ->
                    handleVolumeChanges(volumeInfo)
                }, { Timber.r(it, "Something went wrong with volume") })
                .addTo(compositeDisposable)

            conferenceHandler.observeUserState()
                .filter { it.isTemiCamera || callDetails?.compatibleMode == true }
                .take(1)
                .switchMap {
                    return@switchMap mediator.mqttHandler.observePositionEvents()
                        .doOnNext { positionEvent -> Timber.a("PositionEvent $positionEvent") }
                        .toFlowable(BackpressureStrategy.LATEST)
                }
                .map { it.status }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { position ->
                        Timber.a("PositionRequest $position")
                        when (position) {
                            // Statuses 0 and 2 close the repose dialog. Status 1 opens it only
                            // when manual driving is allowed, and any other value is just logged.
                            0, 2 -> {
                                ifViewAttached { view -> view.dismissReposeDialog() }
                            }
                            1 -> {
                                if (canManualDrive) {
                                    ifViewAttached { view -> view.showReposeDialog() }
                                }
                            }
                            else -> {
                                Timber.s("Unknown repose status $position")
                            }
                        }
                    },
                    { Timber.r(it, "Something went wrong with position") }
                ).addTo(compositeDisposable)

            conferenceHandler.observeUserState()
                .filter { it.isTemiCamera || callDetails?.compatibleMode == true }
                .take(1)
                .switchMap {
                    return@switchMap robotStatusManager.locationsEventObservable
                        .doOnNext { locationEvent -> Timber.a("LocationEvent $locationEvent") }
                        .toFlowable(BackpressureStrategy.LATEST)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleLocationEvent(it)
                }, { Timber.r(it, "Something went wrong with location") })
                .addTo(compositeDisposable)
        }

        // Mode 0 sets up the video orientation, mode 1 turns the local video off;
        // any other mode, or a failed setup, ends the call.
        val started = when (mode) {
            0 -> conferenceHandler.setVideoOrientationMode(VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE)
            1 -> conferenceHandler.setLocalVideoEnabled(false)
            else -> false
        }
        if (!started) {
            Timber.a("endCall 1")
            endCall(OutgoingCallState.ENDED)
        }
    }

}
