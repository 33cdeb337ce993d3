/*
 * Drives joining a call from a link: it points the stored MQTT server at the link's region, waits
 * for the telepresence service session, asks that service to check meetings for the link, and
 * resolves an organization id from the robot id. The view then gets either full CallDetails to
 * join a channel or a link-authentication result for the landing page. Every subscription goes
 * into one CompositeDisposable that is cleared on detach, and each attach runs a one-shot MQTT
 * connection check. conferenceId is derived from the same stored server URL that getCallDetails
 * may change.
 */
package com.renrovex.feature.telepresence

import android.content.res.Resources
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.app.mediator.Mediator
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.network.mqtt.MqttHandler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlin.Triple
import timber.log.Timber

class CallPresenter(
    private val mediator: Mediator,
    private val resources: Resources,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val organizationRepository: OrganizationRepository
) : MvpBasePresenter<CallContract.View>(), CallContract.Presenter {

    // Height of the system status bar in pixels, or 0 if the dimension is not defined
    override fun getParticipantCount(): Int {
        // getIdentifier returns 0 when no matching resource exists, so the check below returns 0
        // in that case.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * Holds every subscription made here; clear() in detachView cancels pending work while still
     * letting the presenter add new subscriptions after a later reattach.
     */
    private val disposables = CompositeDisposable()

    private fun handleConnectivity() {
        // take(1) checks only the first handler emitted, so each attach performs exactly one
        // connection check.
        disposables.add(mediator.observeMqttHandler()
            .take(1)
            .subscribe {
                connectIfNeeded(it)
            }
        )
    }

    override fun getCallDetails(linkId: String, region: String?, meetingId: String?) {
        // Only "global" and "chn" change the stored MQTT URL; null or any other region keeps the
        // current one, and the URL is written only when it differs.
        when (region) {
            "global" -> {
                if (sharedPreferencesManager.baseMqttServerUrl != ServerHosts.globalMqttUrl) {
                    Timber.i("Switch ENV -> Global -> CallPresenter")
                    sharedPreferencesManager.baseMqttServerUrl = ServerHosts.globalMqttUrl
                }
            }
            "chn" -> {
                if (sharedPreferencesManager.baseMqttServerUrl != ServerHosts.chinaMqttUrl) {
                    Timber.i("Switch ENV -> CHN -> CallPresenter")
                    sharedPreferencesManager.baseMqttServerUrl = ServerHosts.chinaMqttUrl
                }
            }
        }

        // Captured so the landing-page branch can query ongoing meetings on the same service
        // instance; it is assigned before the subscriber can run.
        var telepresenceService: TelepresenceService? = null
        // Each sessionReady emission fetches the current service again, so checkMeetings runs on
        // the service instance available once the session is ready.
        mediator.observeTelepresenceService().take(1)
            .flatMap { service -> service.sessionReady() }
            .flatMap { mediator.observeTelepresenceService().take(1) }
            .subscribeOn(Schedulers.io())
            .flatMapSingle { service ->
                telepresenceService = service
                service.checkMeetings(linkId, region, meetingId)
            }
            .flatMapSingle { pair ->
                val (linkAuthResponse, callLinkInfo) = pair
                // A null or blank robotId skips the repository and uses an empty organization id;
                // otherwise a lookup error reaches the error handler below.
                if (linkAuthResponse.robotId.isNullOrBlank()) Single.just(
                    Triple(
                        linkAuthResponse,
                        callLinkInfo,
                        ""
                    )
                )
                else organizationRepository.findOrganizationByRobotId(linkAuthResponse.robotId)
                    .map { org ->
                        Triple(
                            linkAuthResponse,
                            callLinkInfo,
                            org.id
                        )
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (linkAuthResponse, callLinkInfo, orgId) ->
                val linkIdFromInfo = callLinkInfo.linkId.takeIf { it.isNotBlank() } ?: linkId
                // The result is dropped if no view is attached by the time it arrives.
                ifViewAttached {
                    // A channel name means the call can be joined directly; this branch expects
                    // robotId and dynamicKey to be present, and duration becomes -1 when the link
                    // has no limit.
                    if (linkAuthResponse.channelName != null) {
                        Timber.d("Trying to join channel ${linkAuthResponse.channelName}, linkId: $linkId, linkId-linkInfo ${callLinkInfo.linkId}")
                        it.showCallDetails(
                            CallDetails(
                                peerId = linkAuthResponse.robotId!!,
                                sessionId = linkAuthResponse.channelName,
                                displayName = callLinkInfo.topic ?: "",
                                callerType = CallContactType.TEMI_CALL,
                                callType = CallType.LINK_CALL,
                                token = linkAuthResponse.dynamicKey!!,
                                organizationId = orgId,
                                false,
                                robotName = callLinkInfo.robotName,
                                linkId = linkIdFromInfo,
                                duration = callLinkInfo.limit?.callDuration ?: -1,
                                region = region,
                                permission = linkAuthResponse.permission,
                                projectId = linkAuthResponse.projectId
                            )
                        )
                    } else {

                        // Without a channel name, the user is sent to the meeting landing page
                        // instead.
                        Timber.d("Show meeting landing page $linkAuthResponse, $callLinkInfo")

                        // The host already runs a meeting: let the user decide whether to join it
                        if (linkAuthResponse.description == "HOST_ALREADY_HAS_MEETINGS") {
                            // The second argument to showHostMeetingInfo is true when the host's
                            // meeting runs on the link's robot; if the user declines or the query
                            // fails, the view falls back to the landing page with the resolved
                            // linkId.
                            telepresenceService!!.checkMyOngoingMeeting().observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { hostMeetingInfo ->
                                        view.showHostMeetingInfo(
                                            hostMeetingInfo,
                                            linkAuthResponse.robotId == hostMeetingInfo.robotId
                                        ) { shouldJoinMeeting ->
                                            if (shouldJoinMeeting) {
                                                // Re-runs the whole lookup for the same link and
                                                // region, this time without passing a meeting id.
                                                getCallDetails(linkIdFromInfo, region)
                                            } else {
                                                view.onLinkAuthenticated(
                                                    linkAuthResponse,
                                                    callLinkInfo.copy(linkId = linkIdFromInfo)
                                                )
                                            }
                                        }
                                    },
                                    {
                                        view.onLinkAuthenticated(
                                            linkAuthResponse,
                                            callLinkInfo.copy(linkId = linkIdFromInfo)
                                        )
                                    }
                                )
                                .addTo(disposables)
                        } else {
                            it.onLinkAuthenticated(
                                linkAuthResponse,
                                callLinkInfo.copy(linkId = linkIdFromInfo)
                            )
                        }
                    }
                }
            }, {
                // On any failure in the chain, the view gets a null auth response and a
                // CallLinkInfo built only from the requested linkId.
                Timber.d(it, "Failed to get call details")
                ifViewAttached { attachedView ->
                    attachedView.onLinkAuthenticated(null, TeleApi.CallLinkInfo(linkId))
                }
            })
            .addTo(disposables)
    }

    override fun detachView() {
        // Clearing first stops in-flight results from reaching the view, before the region refresh
        // and the view being detached.
        disposables.clear()
        organizationRepository.refreshMqttRegion()
        super.detachView()
    }

    override fun attachView(view: CallContract.View) {
        super.attachView(view)
        // Runs after super.attachView so the connection check starts with the view already
        // attached.
        handleConnectivity()
    }

    private fun connectIfNeeded(handler: MqttHandler) {
        // The connection is reset only when the handler is not connected; a live connection is
        // left untouched.
        if (!handler.isConnected) handler.resetConnection()
    }

    /**
     * Any stored URL other than the China MQTT URL maps to "global", not just the global URL.
     */
    override val conferenceId: String
        get() = if (sharedPreferencesManager.baseMqttServerUrl != ServerHosts.chinaMqttUrl) "global" else "chn"

    override val clientId: String
        get() = sharedPreferencesManager.clientId

}
