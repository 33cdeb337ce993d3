package com.renrovex.feature.telepresence.conference

import android.content.res.Resources
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.R
import com.renrovex.app.mediator.NotifyEntity
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.launcherconnection.model.requests.Request
import com.renrovex.data.launcherconnection.model.requests.SubscriptionCheckRequest
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.data.launcherconnection.model.responses.TurnByResponse
import com.renrovex.data.manager.RingerManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.manager.TopbarNotificationManager
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.network.ResultResponse
import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temimessaging.VolumeInfo
import com.renrovex.temitelepresence.ConferenceHandler
import dagger.Lazy
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.Random
import timber.log.Timber

class ConferencePresenter(
    private val conferenceHandler: ConferenceHandler,
    private val audioPlayer: RingerManager,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val topbarNotificationManager: TopbarNotificationManager,
    private val recentCallsRepository: RecentCallsRepository,
    private val resources: Resources,
    private val gson: Gson,
    private val robotsRepository: RobotsRepository,
    private val robotModelControllerProvider: Lazy<RobotModelController>,
    private val callLogUserNote: CallLogUserNote,
) : MvpBasePresenter<ConferenceFragmentContract.View>(), ConferenceFragmentContract.Presenter {

    private var teleService: TelepresenceService? = null

    private var userFromId: ContactModel? = null

    private var lastStatus: String? = null

    private var currentVolume = -1

    private var callLogObservationDisposable: Disposable = Disposables.disposed()

    private var endCallTimestampByLinkDuration = -1L

    private var endCallTimestampByRobotLeaving = -1L

    private var lastEndCallAt = 0L

    private fun handleVolumeChanges(info: VolumeInfo) {
        // The volume is stored even when the model already holds it. Skipping an equal value
        // avoids a redundant emission.
        currentVolume = info.volume
        val robotStateModel = robotModelControllerProvider.get().robotStateModel.value
        if (robotStateModel?.volume == info.volume) return
        robotModelControllerProvider.get().robotStateModel.accept(
            robotStateModel?.copy(
                volume = info.volume
            )
        )
    }

    private fun isCallAlreadyAborted(): Boolean {
        val incomeInvitation = teleService?.currentInvitation()
        if (incomeInvitation == null) {
            return false
        }
        // True only when there is a current invitation with this call's session id. callDetails
        // must be set by then, or this throws.
        if (incomeInvitation.sessionId != callDetails!!.sessionId) return false
        return true
    }

    /**
     * Called when the peer declines the call
     */
    private fun onCallRejected() {
        Timber.d("onCallRejected")

        // The call is dismissed and the busy tone played before the view shows the unavailable
        // label. The call is logged as DECLINED before the conference is left.
        teleService!!.dismissCall()

        audioPlayer.playBusyTone()
        ifViewAttached {
            it.showCallUnavailableLabel()
        }
        ifViewAttached {
            it.waitForNotificationBeforeClosing()
        }
        logNotStartedCall(OutgoingCallState.DECLINED)
        publishOnlineStatus()
        Timber.d("endCall 6")
        conferenceHandler.leave()
    }

    private fun onCallEnded() {
        Timber.d("onCallEnded")
        Timber.d("endCall 2")
        endCall(OutgoingCallState.ENDED)
    }

    private fun onIncomingCallAborted() {
        stopRingtoneIfNeeded()
        onCallEnded()
    }

    /**
     * Log call history, as a contact call when the peer is known
     */
    private fun logCall(callType: CallType, isAborted: Boolean) {
        // The same formatted timestamp is used whether the call is logged for a known contact or
        // an unknown peer.
        userFromId?.let {
            saveRecentContactCall(it, callType, isAborted, getFormattedTimestamp())
        } ?: kotlin.run {
            saveRecentUnknownCall(callType, isAborted, getFormattedTimestamp())
        }
    }

    /**
     * Log call history for a call that never started, such as a declined one
     */
    private fun logNotStartedCall(outgoingCallState: OutgoingCallState) {
        if (callDetails?.region.isNullOrBlank()) {
            // A blank region is filled in before saving. It is "global" only when the base MQTT
            // URL equals that exact address; any other URL gives "chn".
            callDetails!!.region = if (sharedPreferencesManager.baseMqttServerUrl == "ssl://mqtt.service.example:443") {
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

    private fun mapLocationList(it: ResultResponse): Maybe<List<LocationInfo>> {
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
                    // Without a locationInfo array in the result, the locations come from the
                    // stored robot with the peer's id.
                    robotsRepository.getRobotById(callDetails!!.peerId).map { robot ->
                        robotLocationList(robot)
                    }
                }
            }
    }

    private val compositeDisposable = CompositeDisposable()

    /**
     * && binds tighter than ||, so obstacle, repose and map-lost events always pass, even when
     * they repeat the last status. A move from one calculating state to another is not treated as
     * a change.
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
        // Only the most recent stored response is checked for the "lost" description.
        return !(response.uri == "base.event.move.goto.location" &&
                (response.descriptionId == 1005 || response.descriptionId == 1003) &&
                launcherResponses.isNotEmpty() &&
                launcherResponses[launcherResponses.size - 1].description == "lost")
    }

    /**
     * True only for camera switch, battery info and screenshare events.
     */
    private fun isResponseNotNavigation(uri: String) = uri in listOf(
        "base.event.camera.switch",
        "base.event.battery.info",
        "base.event.screenshare"
    )

    private fun isRelevantResponse(robotResponse: Response): Boolean {
        // Any response that is not a TurnByResponse counts. A turn counts only at exactly 90 or
        // -90 degrees.
        return robotResponse !is TurnByResponse || robotResponse.azimuth == 90.0f || robotResponse.azimuth == -90.0f
    }

    private fun handleSIPCommands(status: String?) {
        audioPlayer.stopOutgoingSound()
        // The outgoing sound stops for every status, including ones that are neither "declined"
        // nor "abort".
        if (status == "declined") {
            onCallRejected()
        } else if (status == "abort") {
            onCallEnded()
        }
    }

    internal var callDetails: CallDetails? = null

    private val launcherResponses = mutableListOf<Response>()

    private fun handleSubscription(it: RobotStateModel) {
        if (it.subscriptionInfo.endCallAt == -1L) {
            Timber.d("Check subscription for the first time")
            val request: Request = SubscriptionCheckRequest()
            // The stamp is the milliseconds mod 5000000, times ten, plus a random digit from 0 to
            // 8. For example, 1234567 ms gives 12345670 plus that digit. The largest value,
            // 49999998, fits in an Int.
            request.ts = System.currentTimeMillis().mod(5000000L).toInt() * 10 + Random().nextInt(9)
            val command = gson.toJson(request)
            conferenceHandler.sendMessage(command)
        }
        // The countdown is stopped only for a paid subscription with neither the link duration nor
        // the robot-leaving timestamp set.
        if (it.subscriptionInfo.paid && endCallTimestampByLinkDuration == -1L && endCallTimestampByRobotLeaving == -1L) {
            ifViewAttached { view ->
                Timber.d("stopCountdown 1")
                view.stopCountdown()
            }
        } else {
            ifViewAttached { view ->
                val now = System.currentTimeMillis()
                val subscriptionEndCallAt = it.subscriptionInfo.endCallAt
                // The subscription end is in epoch seconds, while the other two timestamps are in
                // milliseconds. For example, an end of 500 with now at 400000 ms gives 100 seconds
                // left.
                var endCallAtBySubscription = subscriptionEndCallAt - now / 1000
                // An already passed subscription end still ends the call shortly
                if (subscriptionEndCallAt > 0 && endCallAtBySubscription < 0) {
                    endCallAtBySubscription = 5L
                }
                val endCallAtByDuration = (endCallTimestampByLinkDuration - now) / 1000
                val endCallAtByRobotLeaving = (endCallTimestampByRobotLeaving - now) / 1000
                // The pick goes by list order, not by which is soonest. The subscription wins
                // whenever it is non-negative, then link duration, then robot leaving. Negative
                // values, which include the unset -1 ones, are dropped.
                var endCallAt = listOf(
                    endCallAtBySubscription,
                    endCallAtByDuration,
                    endCallAtByRobotLeaving
                ).filter { value -> value >= 0 }.firstOrNull() ?: -1L
                var endCallTimestamp = -1L
                var notifyEntity: NotifyEntity? = null
                // The branches compare values, so when two sources give the same number of seconds
                // the earlier branch wins.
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
                // The countdown is restarted only when the target timestamp changes. When nothing
                // applies, the timestamp is -1, so stopCountdown runs once until a new target
                // appears.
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

    private fun onRemoteVideoControlReady(remoteVideoControl: View) {
        Timber.d("onRemoteVideoControlReady")
        teleService!!.dismissCall()
        handleRemoteConnecting()
        audioPlayer.playConnectionEstablishedSound()
        topbarNotificationManager.showTopbarTeleNotification(
            callDetails!!.displayName!!,
            resources.getString(R.string.topbar_tele_ongoing)
        )
        ifViewAttached {
            it.remoteVideoControlAttach(remoteVideoControl)
        }
        setupJoystickObservable()
        requestLocationBlackList()

        callLogUserNote.attach(getPeerId(), callDetails!!.sessionId)

        // The call log id is observed at most once: not when an id is already known, and not while
        // an earlier observation is still active.
        if (!callLogUserNote.logId.isNullOrBlank() || !callLogObservationDisposable.isDisposed) {
            return
        }
        callLogObservationDisposable = callLogUserNote.observeCallLogId(getPeerId()).toFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe {
            ifViewAttached { view ->
                Timber.d("Call log Id $it")
                view.enableAddUserNote(it)
            }
        }.also(compositeDisposable::add)
    }

    companion object {
        private val calculatingStates = listOf(
            "turn applied",
            "tracking",
            "listening",
            "thinking",
            "top bar is shown",
            "top bar is hidden"
        )
    }
}
