package com.renrovex.feature.telepresence.conference

import android.util.Base64
import com.google.gson.Gson
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jakewharton.rxrelay2.BehaviorRelay
import com.renrovex.data.launcherconnection.model.requests.DeleteLocationRequest
import com.renrovex.data.launcherconnection.model.requests.FollowRequest
import com.renrovex.data.launcherconnection.model.requests.LookAtXYRequest
import com.renrovex.data.launcherconnection.model.requests.MoveByXYRequest
import com.renrovex.data.launcherconnection.model.requests.NightViewRequest
import com.renrovex.data.launcherconnection.model.requests.ReposeRequest
import com.renrovex.data.launcherconnection.model.requests.Request
import com.renrovex.data.launcherconnection.model.requests.SaveLocationRequest
import com.renrovex.data.launcherconnection.model.requests.ScreenControlRequest
import com.renrovex.data.launcherconnection.model.requests.ScreenControlTouchBody
import com.renrovex.data.launcherconnection.model.requests.StopRequest
import com.renrovex.data.launcherconnection.model.requests.SwitchCameraRequest
import com.renrovex.data.launcherconnection.model.requests.TurnByRequest
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.temitelepresence.ConferenceHandler
import com.renrovex.temitelepresence.model.UserState
import dagger.Lazy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import javax.inject.Inject
import timber.log.Timber

class ConferencePresenter @Inject constructor(
    private val conferenceHandler: ConferenceHandler,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val robotsRepository: RobotsRepository,
    val multipartyViewModel: MultipartyViewModel,
    private val gson: Gson,
    private val robotModelControllerProvider: Lazy<RobotModelController>
) : MvpBasePresenter<ConferenceFragmentContract.View>(), ConferenceFragmentContract.Presenter {

    private val compositeDisposable = CompositeDisposable()

    private var callDetails: CallDetails? = null

    private var isRemoteShowing = false

    private var reposeRequest: ReposeRequest? = null

    /**
     * A value of -1 means no active speaker. The relay replays the latest value to each new
     * subscriber.
     */
    private val activeSpeaker = BehaviorRelay.createDefault(-1)

    private val commandGson = Gson()

    override fun pauseVideo(pause: Boolean) {
        if (pause) {
            conferenceHandler.setVideoMuted(muted = false)
            multipartyViewModel.dismissMuteFlag(TeleV3Api.ParticipantCommand.MUTE_VIDEO)
        } else {
            conferenceHandler.setLocalVideoEnabled(enabled = false)
        }
    }

    override fun press(x: Int, y: Int, longPress: Boolean) {
        val bos = ByteArrayOutputStream()
        // close() must run before bos is read, because it finishes the deflate stream and writes
        // the GZIP trailer.
        GZIPOutputStream(bos).run {
            write(commandGson.toJson(ScreenControlTouchBody(
                x = listOf(x),
                y = listOf(y),
                action = if (longPress) "longPress" else "press"
            )).toByteArray())
            close()
        }
        // Base64.DEFAULT wraps lines and ends with a newline, so the encoded payload contains line
        // breaks.
        val encoded = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
        sendRequest(ScreenControlRequest(encoded))
    }

    override fun resumeLocalVideo(toggleCameraPause: Boolean, toggleCameraStop: Boolean) {
        // Local video is toggled only while the remote view is showing.
        if (isRemoteShowing) {
            conferenceHandler.setLocalVideoEnabled(enabled = !toggleCameraStop)
        }
    }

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

    override fun saveNewLocation(location: String) {
        sendRequest(SaveLocationRequest(location))
        // Waits up to 20 seconds for the first location update from this call's peer that lists
        // the newly saved name.
        robotsRepository.updateLocationForConferenceRelay
            .filter {
                // callDetails is set in setupConference. If an update arrives before that, the
                // non-null assertion throws.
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
                if (pair == null) {
                    ifViewAttached {
                        it.handleSaveLocationError()
                    }
                }
            }.addTo(compositeDisposable)
    }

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

    override fun sendMoveByStopRequest() {
        sendRequest(StopRequest("base.command.move.bycamera"))
        // Marks any pending repose as no longer ongoing once the stop is sent.
        reposeRequest?.run {
            isOnGoing = false
        }
    }

    override fun sendRequest(request: Request) {
        // Drive and camera requests are dropped without feedback while manual driving is not
        // allowed.
        if (!canManualDrive && (request is LookAtXYRequest ||
                    request is TurnByRequest || request is SwitchCameraRequest ||
                    request is MoveByXYRequest || request is FollowRequest ||
                    request is NightViewRequest)
        ) {
            return
        }
        // Location saves and deletes are likewise dropped when location editing is not allowed.
        if (!canEditLocation && (request is SaveLocationRequest || request is DeleteLocationRequest)) {
            return
        }

        // Screen-touch requests keep whatever source they already carry. All other requests are
        // tagged with this client's id.
        if (request.uri != "base.command.screentouch") {
            request.source = "mobile@$clientId"
        }

        /*
            Timestamp-derived ts with a random last digit
         */
        val duration = 5000000L
        // Worked example: a clock remainder of 1234567 becomes 12345670, plus a random 0–8 for the
        // last digit, giving 12345673. The result stays below 50,000,000, so it fits in an Int.
        request.ts = ((System.currentTimeMillis() % duration).mod(duration) * 10 + Random().nextInt(9)).toInt()

        // The whole request travels as JSON through the session id of the conference handler.
        conferenceHandler.setSessionId(gson.toJson(request))
    }

    override fun setV2HintProgress(value: Set<String>) {
        Timber.d("Current v2HintProgress $v2HintProgress, set $value")
        // An empty set also clears the stored hint before the progress is written.
        if(value.isEmpty()) {
            sharedPreferencesManager.clearHint()
        }
        sharedPreferencesManager.conferenceTutorialProgressV2 = value
    }

    override fun setupConference(callDetails: CallDetails) {
        Timber.d("setupConference $callDetails")
        this.callDetails = callDetails
        handleInvitation()
        playRingtoneIfNeeded()
        configViewForCallType()
        // With a null or blank token, none of the call subscriptions or the speaker tracking are
        // set up.
        if (!callDetails.token.isNullOrBlank()) {
            subscribeToNativeCallBusyEvents()
            subscribeToTokenExpire()
            createLocationsList()
            handleRobotUpdatedLocations()
            // The controller is created on the first get(), and only when a token is present.
            robotModelControllerProvider.get().run {
                prepare(callDetails)
                ifViewAttached {
                    compositeDisposable.addAll(
                        setModel(requireModel()).addTo(compositeDisposable),
                        bindModel(it).addTo(compositeDisposable)
                    )
                }
            }
            // A window with no volume samples yields -1. distinctUntilChanged passes a value on
            // only when the speaker changes.
            conferenceHandler.observeAudioVolume().subscribeOn(Schedulers.c())
                .map { it.first }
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
        // Only the first JOINED state triggers the meeting lookup.
        conferenceHandler.observeUserState().filter { it == UserState.JOINED }.take(1)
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

}
