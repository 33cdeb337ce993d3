package com.renrovex.feature.telepresence.conference

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import com.renrovex.app.mediator.Mediator
import com.renrovex.data.launcherconnection.model.responses.SwitchCameraResponse
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.temimessaging.UnavailableMessage
import com.renrovex.temimessaging.invitation.InvitationManager
import com.renrovex.temitelepresence.ConferenceHandler
import com.renrovex.temitelepresence.model.TelepresenceFailure
import dagger.Lazy
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import timber.log.Timber

class ConferencePresenter @Inject constructor(
    private val conferenceHandler: ConferenceHandler,
    private val robotsRepository: RobotsRepository,
    private val sharedPreferencesManager: SharedPreferencesManager,
    internal val mediator: Mediator,
    private val invitationManager: InvitationManager,
    private val robotModelControllerProvider: Lazy<RobotModelController>
) : MvpBasePresenter<ConferenceFragmentContract.View>(), ConferenceFragmentContract.Presenter {

    private val compositeDisposable = CompositeDisposable()
    private var teleService: TelepresenceService? = null

    internal var callDetails: CallDetails? = null
    internal var robotStateModel: RobotStateModel? = null

    private var endCallTimestampByRobotLeaving = 0L

    /**
     * The deadline is set 60,000 ms ahead, so a call here at 1,000,000 ms gives 1,060,000. The
     * current state model is then passed back through handleSubscription so the new deadline takes
     * effect. With no model yet, only the timestamp changes.
     */
    private fun endCallAfter60s() {
        // Delay endCall by 60 sec
        endCallTimestampByRobotLeaving = System.currentTimeMillis() + 60_000
        robotStateModel?.let(::handleSubscription)
    }

    // Falls back to the caller's display name when no robot name is known
    private fun getRobotNameOrForeignContact(): Maybe<String> = robotsRepository.getRobotModelById(callDetails!!.peerId)
        .map { it.name }
        .flatMap {
            // The fallback applies only when the robot name is empty. If no robot model is found,
            // the Maybe completes empty and no name is emitted.
            if (it.isEmpty()) {
                Maybe.just(callDetails!!.displayName)
            } else Maybe.just(it)
        }

    private fun handleCameraSwitch(response: SwitchCameraResponse) {
        Timber.d("handleCameraSwitch ${response.isNarrow}")
        val state = robotModelControllerProvider.get().robotStateModel.value
        if (state?.zoomed != response.isNarrow) {
            robotModelControllerProvider.get().robotStateModel.postValue(state?.copy(zoomed = response.isNarrow))
        }
    }

    private fun handleInvitation() {
        // Each unavailable source uses take(1), so each can report at most once. Since there are
        // two sources, onUnavailable can still run twice.
        compositeDisposable.addAll(
            mediator.observeTelepresenceService().flatMap { it.observeUnavailableMessages() }
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).take(1)
                .subscribe(
                    {
                        if (it != null) {
                            Timber.i("onUnavailable 1 $it")
                            onUnavailable(it)
                        }
                    },
                    { Timber.e(it) }
                ),
            conferenceHandler.observeJoinedState().observeOn(
                AndroidSchedulers.mainThread()
            ).take(1)
                .map { UnavailableMessage.ContinousLost }
                .subscribe(
                    {
                        // The first joined-state emission is reported as ContinousLost whatever
                        // its value is.
                        Timber.i("onUnavailable 2 $it")
                        onUnavailable(it)
                    },
                    { Timber.e(it) }
                ),
            mediator.observeTelepresenceService()
                .subscribe(
                    { ts ->
                        teleService = ts
                        // callDetails must be set before the telepresence service emits, because
                        // every branch dereferences it with !!.
                        Timber.d("callDetails!!.callType ${callDetails!!.callType} defaultMicMute $defaultMicMute defaultCamMute $defaultCamMute")
                        if (callDetails!!.callType == CallType.OUTGOING_CALL) {
                            // The outgoing call is registered before the proxy is applied and the
                            // call is started. Both call branches run applyCloudProxy before
                            // startCall.
                            teleService!!.registerOutgoingCall(callDetails!!.peerId, true)
                            applyCloudProxy()
                            conferenceHandler.startCall(callDetails!!.sessionId,
                                callDetails?.token,
                                false)
                            // Only the first invitation response is logged. Adding it here ties
                            // its disposal to the other subscriptions.
                            compositeDisposable.add(
                                invitationManager.invitationResponseObservable.map { it.toString() }
                                    .take(1)
                                    .subscribe({ response -> Timber.i("Invitation response $response") }, { Timber.e(it) })
                            )
                        } else if (callDetails!!.callType == CallType.LINK_CALL) {
                            // A null region keeps the stored MQTT URL. "global" picks the global
                            // broker, and any other value picks the china broker.
                            if (callDetails!!.region != null) {
                                val evnDomain : String = if (callDetails!!.region == "global") {
                                    "ssl://broker-global.example:443"
                                } else {
                                    "ssl://broker-china.example:443"
                                }
                                // The URL is written only when it differs from the stored one.
                                if (sharedPreferencesManager.getBaseMqttServerUrl() != evnDomain) {
                                    Timber.i("Switch ENV -> Global -> Selected Organization")
                                    sharedPreferencesManager.setBaseMqttServerUrl(evnDomain)
                                }
                            }
                            applyCloudProxy()
                            conferenceHandler.startCall(callDetails!!.sessionId,
                                callDetails?.token,
                                false)
                        } else {
                            Timber.i("POI 1")
                            // An incoming call that was aborted before the service arrived closes
                            // at once. Otherwise busy status is published and call state is
                            // watched.
                            if (isCallAlreadyAborted()) {
                                Timber.i("POI 2")
                                stopRingtoneIfNeeded()
                                ifViewAttached { view -> view.closeView() }
                            } else {
                                Timber.i("POI 3")
                                publishBusyStatus()

                                // There is no take(1) here, so every state emission while aborted
                                // repeats the ringtone stop and the close.
                                ts.observeCallState()
                                    .filter { isCallAlreadyAborted() }
                                    .subscribe {
                                        stopRingtoneIfNeeded()
                                        ifViewAttached { view -> view.closeView() }
                                    }
                                    .let { compositeDisposable.add(it) }
                            }
                        }
                    },
                    { Timber.e(it) }
                ),
            conferenceHandler.observeCloudProxy()
                .filter { sharedPreferencesManager.getFirewallMode() }
                .subscribe {
                    // These are reported only in firewall mode. Null fields become empty strings
                    // because every map value is a String.
                    val params = mapOf(
                        "SessionId" to (callDetails?.sessionId ?: ""),
                        "callType" to (callDetails?.callType?.name ?: ""),
                        "peerId" to peerId,
                        "channel" to (it.channel ?: ""),
                        "uid" to it.uid.toString(),
                        "proxyType" to when (it.proxyType) {
                            // Codes outside 0 to 4 are reported as "INVALID".
                            0 -> "PROXY_TYPE_NONE_PROXY"
                            1 -> "PROXY_TYPE_UDP_CLOUD_PROXY"
                            2 -> "PROXY_TYPE_TCP_CLOUD_PROXY"
                            3 -> "PROXY_TYPE_LOCAL_PROXY"
                            4 -> "PROXY_TYPE_TCP_AUTO_FALLBACK"
                            else -> "INVALID"
                        },
                        "localProxyIp" to (it.localProxyIp ?: ""),
                        "elapsed" to it.elapsed.toString()
                    )
                    Timber.d("CloudProxy $params")
                    // A NoStacktraceException is used here to mark the event, with the params
                    // attached and no file.
                    Crashes.trackError(NoStacktraceException("CloudProxy -> Connected"), params, null)
                },
            conferenceHandler.observeFailures()
                .filter { sharedPreferencesManager.getFirewallMode() }
                .subscribeOn(Schedulers.io())
                .subscribe {
                    val params = mapOf(
                        "SessionId" to (callDetails?.sessionId ?: ""),
                        "callType" to (callDetails?.callType?.name ?: ""),
                        "peerId" to peerId,
                    )
                    // Only CannotJoin and RemoteViewTimeout are reported. Other failures are
                    // logged as null and then dropped.
                    val throwable = when (it) {
                        is TelepresenceFailure.CannotJoin -> NoStacktraceException("CloudProxy -> CannotJoin")
                        is TelepresenceFailure.RemoteViewTimeout -> NoStacktraceException("CloudProxy -> RemoteViewTimeout")
                        else -> null
                    }
                    Timber.d("Log cloud proxy error $throwable")
                    if (throwable != null) {
                        var attachment: List<ErrorAttachmentLog>? = null
                        if ("/storage/emulated/0/Android/data/com.renrovex/files/agorasdk.log".isNotBlank()) {
                            // The whole log file is read into memory and attached as "log.txt".
                            val fileContent = File("/storage/emulated/0/Android/data/com.renrovex/files/agorasdk.log").readText()
                            attachment = listOf(ErrorAttachmentLog.attachmentWithText(fileContent, "log.txt"))
                        }
                        Crashes.trackError(throwable, params, attachment)
                    }
                }
        )
    }
}
