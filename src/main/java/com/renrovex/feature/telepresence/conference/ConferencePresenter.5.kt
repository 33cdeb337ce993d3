package com.renrovex.feature.telepresence.conference

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.launcherconnection.model.requests.SkidJoyRequest
import com.renrovex.data.manager.RingerManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.recentcalls.RecentCallsRepository
import com.renrovex.data.telepresence.BlackListApi
import com.renrovex.data.telepresence.model.BlackListResponse
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.data.telepresence.model.QueryBlackListRequest
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.temimessaging.UnavailableMessage
import com.renrovex.temimessaging.invitation.InvitationManager
import com.renrovex.temimessaging.push.model.CalleeType
import com.renrovex.temitelepresence.ConferenceHandler
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.cos
import kotlin.math.sin

class ConferencePresenter(
        private val conferenceHandler: ConferenceHandler,
        private val audioPlayer: RingerManager,
        private val sharedPreferencesManager: SharedPreferencesManager,
        private val recentCallsRepository: RecentCallsRepository,
        private val blackListApi: BlackListApi,
        private val invitationManager: InvitationManager,
        private val compositeDisposable: CompositeDisposable,
        private val joystickRelay: PublishRelay<SkidJoyProperties>,
        private val blackList: MutableList<String>
): MvpBasePresenter<ConferenceFragmentContract.View>(), ConferenceFragmentContract.Presenter {

    var callDetails: CallDetails? = null
    private var teleService: TelepresenceService? = null
    private var isStopSkidJoy = false

    private fun onSkidJoy(joyProperties: SkidJoyProperties) {
        if (!isStopSkidJoy) {
            Timber.d("Skid ")
            // The angle is in degrees, and toInt truncates toward zero: 90 gives x = 1, while 45
            // gives sin 0.707 and so x = 0. The y value is the integer cosine negated, so 0
            // degrees gives -1.0 and 180 gives 1.0.
            val request = SkidJoyRequest(
                    (sin(Math.toRadians(joyProperties.angle))).toInt(),
                    (cos(Math.toRadians(joyProperties.angle))).toInt() * -1.0
            )
            Timber.d("Sending reverse - %s", request.toString())
            sendRequest(request)
        }
    }

    private fun onUnavailable(unavailableMessage: UnavailableMessage) {
        Timber.d("onUnavailable - %s", unavailableMessage.toString())
        Timber.d("endCall 5")
        conferenceHandler.leave()
        audioPlayer.stopOutgoingSound()
        stopRingtoneIfNeeded()
        // callDetails must be set before any unavailable message arrives. Every outgoing call
        // hears the busy tone, whatever the reason.
        if (callDetails!!.callType == CallType.OUTGOING_CALL) {
            audioPlayer.playBusyTone()
        }
        when (unavailableMessage) {
            UnavailableMessage.TIMEOUT -> {
                if (callDetails!!.callType == CallType.OUTGOING_CALL) {
                    ifViewAttached { view -> view.showCallUnavailableLabel() }
                } else {
                    // Only an incoming call that timed out is logged as missed and notified, and
                    // that path needs teleService to be non-null.
                    logCall(CallType.INCOMING_CALL, false)
                    teleService!!.showMissedCallNotification(callDetails!!.displayName)
                }
                ifViewAttached { view -> view.waitForNotificationBeforeClosing() }
            }

            UnavailableMessage.BUSY -> {
                ifViewAttached { view -> view.showBusyLabel() }
                ifViewAttached { view -> view.waitForNotificationBeforeClosing() }
            }

            UnavailableMessage.POOR_CONNECTION -> {
                ifViewAttached { view -> view.showPoorConnectionLabel() }
                ifViewAttached { view -> view.waitForNotificationBeforeClosing() }
            }

            UnavailableMessage.CANT_JOIN -> {
                Timber.d("CANT_JOIN")
                ifViewAttached { view -> view.showCantConnect() }
                ifViewAttached { view -> view.waitForNotificationBeforeClosing() }
            }
            UnavailableMessage.BLOCKED -> {
                if (callDetails!!.callType == CallType.OUTGOING_CALL) {
                    ifViewAttached { view -> view.showCallUnavailableLabel() }
                }
                ifViewAttached { view -> view.waitForNotificationBeforeClosing() }
            }
            else -> {
                // do nothing
            }
        }
        // This runs after every branch, including the ignored ones.
        publishOnlineStatus()
    }

    private fun playRingtoneIfNeeded() {
        // An outgoing ringtone plays even if the call was aborted. An incoming one plays only
        // while the call is still live.
        if (CallType.OUTGOING_CALL == callDetails!!.callType) {
            audioPlayer.playOutgoingRingtone()
        } else if (!isCallAlreadyAborted()) {
            if (CallType.INCOMING_CALL == callDetails!!.callType) {
                audioPlayer.playIncomingRingtone()
            }
        }
    }

    private fun requestLocationBlackList() {
        blackListApi.queryBlackList(QueryBlackListRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn {
                    Timber.e("Can't connect to black list.")
                    BlackListResponse()
                }
                .subscribe(
                        { (blockedMacAddresses, blockedSerialNumbers) ->
                            blockedMacAddresses?.let { blackList.addAll(it) }
                            blockedSerialNumbers?.let { blackList.addAll(it) }
                        },
                        { Timber.e(it) }
                )
                .addTo(compositeDisposable)
    }

    private fun saveRecentContactCall(
            contact: ContactModel,
            callType: CallType,
            isAccepted: Boolean,
            previousCallStartTime: Long
    ) {
        Timber.d("saveRecentContactCall")
        // Without a region, derive it from the configured broker
        if (callDetails?.region.isNullOrBlank()) {
            callDetails!!.region =
                    if (sharedPreferencesManager.baseMqttServerUrl == "ssl://broker.global.example:443") "global" else "chn"
        }
        recentCallsRepository.saveRecentContactCall(
                callDetails = callDetails!!,
                contact = contact,
                isAccepted = isAccepted,
                callType = callType,
                previousCallStartTime = previousCallStartTime
        )
                .subscribe(
                        { },
                        { throwable -> Timber.e(throwable.localizedMessage) }
                )
                .addTo(compositeDisposable)
    }

    private fun saveRecentUnknownCall(
            callType: CallType,
            isAccepted: Boolean,
            previousCallStartTime: Long
    ) {
        Timber.d("saveRecentUnknownCall")
        // Without a region, derive it from the configured broker
        if (callDetails?.region.isNullOrBlank()) {
            callDetails!!.region =
                    if (sharedPreferencesManager.baseMqttServerUrl == "ssl://broker.global.example:443") "global" else "chn"
        }
        recentCallsRepository.saveRecentUnknownCall(
                callDetails = callDetails!!,
                isAccepted = isAccepted,
                callType = callType,
                previousCallStartTime = previousCallStartTime
        )
                .subscribe(
                        { },
                        { Timber.e(it.localizedMessage) }
                )
                .addTo(compositeDisposable)
    }

    private fun sendIncomingResponseMsg() {
        val calleeType = CalleeType.ROBOT

        // Only the exact China broker URL selects the China API. Every other broker, including an
        // unset one, falls back to the global API.
        val baseUrl =  if("ssl://broker.china.example:443" == sharedPreferencesManager.baseMqttServerUrl)
            "https://api.china.example/api/v2/"
        else
            "https://api.global.example/api/v2/"

        invitationManager.sendDeclineMsg(
                callDetails!!.sessionId,
                callDetails!!.peerId,
                "declined",
                sharedPreferencesManager.clientId,
                sharedPreferencesManager.userName,
                "typeUser",calleeType, baseUrl
        )
    }

    /**
     * A strength of 0 sends a stop request in doOnNext, before the filter and the throttle, so
     * releasing the stick is never delayed or dropped. Only strength > 0 reaches onSkidJoy, at
     * most one event per 500 ms, and LATEST keeps the newest event when downstream lags.
     */
    private fun setupJoystickObservable() {
        joystickRelay
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnNext {
                    if (it.strength == 0) {
                        sendMoveByStopRequest()
                        isStopSkidJoy = true
                    } else {
                        isStopSkidJoy = false
                    }
                }
                .filter { it.strength > 0 }
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onSkidJoy(it) }
                .addTo(compositeDisposable)
    }

    /**
     * The angle is in degrees. A strength of 0 means the stick was released.
     */
    class SkidJoyProperties(
            var angle: Double,
            var strength: Int
    )
}
