/*
 * Turns Pushy push intents into call invitations, dedupes them, and routes each one either to a
 * decline, an abort, or delivery through the invitation manager's relay once a session token is
 * available. handleIncomingCall rebuilds an Invitation from the intent extras. For "init" pushes
 * it resolves a REST host from the region and checks the client's retained invite topic for an
 * abort. It then waits for a JWT before handleIncomingInvitation hands the invitation on. The call
 * state (inCall, activeInvitation, abortedInvitation) is shared with other code through the
 * setters and getters, and the dedupe and abort checks read it. registerDevice separately obtains
 * a Pushy token and uploads it once.
 */
package com.renrovex.app.pushy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.criticalblue.approovsdk.Approov
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.renrovex.app.RemoteamyApplication
import com.renrovex.app.approov.ApproovManager
import com.renrovex.common.utils.ServerHosts
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.data.OrganizationRepository
import com.renrovex.network.SessionController
import com.renrovex.network.SessionInterceptor
import com.renrovex.network.mqtt.MqttDelegateApi
import com.renrovex.temimessaging.Invitation
import com.renrovex.temimessaging.push.PushNotificationManager
import com.renrovex.temimessaging.push.model.CalleeType
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import me.pushy.sdk.Pushy
import org.json.JSONObject
import timber.log.Timber

class PushyManager(
    private val pushNotificationManager: PushNotificationManager,
    private val preferences: SharedPreferencesManager,
    private val sessionInterceptor: SessionInterceptor,
    private val sessionController: SessionController,
    private val approovManager: ApproovManager,
    private val mqttDelegate: MqttDelegateApi,
    private val organizationRepository: OrganizationRepository
) {

    /**
     * Set from outside through setInCall. It decides whether new invites update lastInvitation,
     * which host a region maps to, and whether a different session is declined.
     */
    private var inCall = false
    /**
     * Session being served during a call. A new init push with the same sessionId is not declined.
     */
    private var activeInvitation: Invitation? = null

    /**
     * Reference for duplicate detection. It is only replaced while not in a call, so during a call
     * repeated pushes are compared against the pre-call invite.
     */
    private var lastInvitation: Invitation? = null
    /**
     * Last invitation pushed to the relay as an abort. It is exposed through getAbortedInvitation
     * and cleared through setAbortedInvitation.
     */
    private var abortedInvitation: Invitation? = null
    /**
     * Latest "init" invite received while not in a call. A later abort push is acted on only if
     * its sessionId matches this one.
     */
    private var retainedInvitation: Invitation? = null
    private var invitationDisposable: Disposable? = Disposables.disposed()
    private var registrationDisposable: Disposable = Disposables.disposed()
    private var callDisposable: Disposable = Disposables.disposed()

    fun handleIncomingCall(context: Context, intent: Intent) {
        Timber.d("handleIncomingCall")
        // If the intent has no extras, invitation is null, no branch below acts, and the function
        // returns before the JWT subscription.
        val invitation = intent.extras?.keySet()?.let { keys ->
            val jsonObject = JSONObject()
            keys.forEach { key ->
                try {
                    // "properties" is skipped here because it arrives as a JSON array string and
                    // is parsed separately below. Keys that fail to convert are left out, so Gson
                    // leaves those fields at their defaults.
                    if (key != "properties") jsonObject.put(
                        key,
                        JSONObject.wrap(intent.extras!!.get(key))
                    )
                } catch (e: Exception) {
                    Timber.d(e, "Failed to parse key $key")
                }
            }

            val invitation = Gson().fromJson(jsonObject.toString(), Invitation::class.java)
            val properties = mutableListOf<String>()
            try {
                val propertiesString =
                    JsonParser().parse(intent.extras!!.getString("properties"))
                propertiesString.asJsonArray.forEach {
                    val property = it.asString
                    properties.add(property)
                }
            } catch (e: Exception) {
                Timber.d(e, "Failed to parse properties")
            }
            // Missing or malformed properties yield an empty array, never null.
            invitation.properties = properties.toTypedArray()
            Timber.d("Invitation serialization $jsonObject\n -> $invitation, region ${invitation?.region}")
            // The return is non-local because let is inline. A push with the same sessionId,
            // timestamp and type as lastInvitation ends handleIncomingCall entirely, with no JWT
            // refresh and no relay.
            if (lastInvitation?.sessionId == invitation?.sessionId && lastInvitation?.timestamp == invitation?.timestamp && invitation?.type == lastInvitation?.type) {
                Timber.d("handleIncomingCall, same invite, discard")
                return
            }
            Timber.w("Last ${lastInvitation?.sessionId}, ${lastInvitation?.timestamp}, ${lastInvitation?.type}")
            Timber.w("This ${invitation?.sessionId}, ${invitation?.timestamp}, ${invitation?.type}")
            if (!inCall) {
                lastInvitation = invitation
                if (invitation?.type == "init") retainedInvitation = invitation
            }
            invitation
        }

        Timber.d("handleIncomingCall continue")

        // The Single is cold, so the host lookup, Approov init, token fetch and JWT refresh run
        // only when it is subscribed at the end of handleIncomingCall.
        val refreshJwtSingle = if (!sessionInterceptor.hasToken()) {
            Timber.w("No JWT token")
            val host = if (TelephonyUtils.hasChinaPrefix(preferences.userPhone)) Uri.parse(ServerHosts.chinaRestUrl).host else Uri.parse(
                ServerHosts.globalRestUrl
            ).host
            Log.v("Host", "Host, $host")
            // startWith seeds the current session state, so an active session passes at once.
            // Otherwise the chain waits for the first true from accessGrantedRelay. firstOrError
            // errors if the relay completes without one.
            sessionController.accessGrantedRelay.startWith(sessionController.isSessionActive())
                .filter { it }
                .take(1)
                .doOnSubscribe {
                    if (!approovManager.isInitialized()) approovManager.initialize(TelephonyUtils.hasChinaPrefix(preferences.userPhone))
                    // Blocks the subscribing thread until a token is fetched for the host chosen
                    // by the phone prefix. It runs before refreshJwtToken so that request can
                    // carry it.
                    Approov.fetchApproovTokenAndWait(host)
                    Timber.d("Approov token fetched")
                    sessionController.refreshJwtToken()
                }.firstOrError()
        } else {
            Single.just(true)
        }

        if (invitation?.type == "init") {
            val topic = String.format("client/%s/invite", preferences.clientId)
            Timber.d("getRetainedTopicSingle $topic, region ${invitation.region}")
            // A region lookup happens only for robot callers or invites that carry a region.
            // Otherwise the stored restServerUrl is used as is.
            val hostSingle = if (invitation.callerType == "typeRobot" || !invitation.region.isNullOrBlank())
            {
                val robotId = invitation.peerId
                // When the invite has a region, that value is used directly, so region and
                // invitation.region are equal in the map below.
                var regionSingle = if (invitation.region.isNullOrBlank()) organizationRepository.findOrganizationRegionByRobotId(robotId)
                else Single.just(invitation.region)
                regionSingle
                    .subscribeOn(Schedulers.io())
                    .map { region ->
                        if (isInCall()) {
                            if (region == "chn" || invitation.region == "chn") {
                                return@map ServerHosts.chinaRestUrl
                            }
                        } else {
                            // Not in a call, the region rewrites baseMqttServerUrl and the REST
                            // URL follows it. For example, "global" with a stored China URL
                            // switches to global and returns globalRestUrl. An unknown region such
                            // as "eu" changes nothing and returns the China REST URL only if the
                            // stored MQTT URL is already China's.
                            if (region == "global" || invitation.region == "global") {
                                if (preferences.baseMqttServerUrl != ServerHosts.globalMqttUrl) {
                                    Timber.i("Switch ENV -> Global -> Pushy").also {
                                        preferences.baseMqttServerUrl = ServerHosts.globalMqttUrl
                                    }
                                }
                            } else if (region == "chn" || invitation.region == "chn") {
                                if (preferences.baseMqttServerUrl != ServerHosts.chinaMqttUrl) {
                                    Timber.i("Switch ENV -> CHN -> Pushy").also {
                                        preferences.baseMqttServerUrl = ServerHosts.chinaMqttUrl
                                    }
                                }
                            }

                            if (ServerHosts.chinaMqttUrl == preferences.baseMqttServerUrl) return@map ServerHosts.chinaRestUrl
                        }

                        ServerHosts.globalRestUrl
                    }
            } else {
                Single.just(preferences.restServerUrl)
            }
            // While in a call, a different incoming call is declined
            if (inCall && invitation.sessionId != activeInvitation?.sessionId) {
                Timber.d("reject new incoming call $inCall")
                val invitationManger =
                    RemoteamyApplication.getServiceComponent(context).invitationManager
                hostSingle.subscribeOn(Schedulers.io())
                    .subscribe(
                        { host ->
                            invitationManger.sendDeclineMsg(
                                invitation.sessionId,
                                invitation.peerId,
                                "declined",
                                preferences.clientId,
                                preferences.userName,
                                "typeUser",
                                if (invitation.callerType == "typeRobot") CalleeType.ROBOT else CalleeType.REMOTE,
                                host
                            )
                        },
                        { Timber.d(it, "Failed to resolve host for decline") }
                    )
                return
            }
            // The retained message on the client's invite topic shows whether the caller already
            // aborted this session before the push was processed.
            hostSingle.flatMap {
                mqttDelegate.getRetainedTopic(MqttDelegateApi.Topic(topic), it)
            }.subscribeOn(Schedulers.io())
                .subscribe(
                    { response ->
                        Timber.i("Invitation session id ${invitation.sessionId}")
                        Timber.i("Response ${response.result}")
                        val sessionId = response.result.asJsonObject?.getAsJsonPrimitive("sessionId")?.asString
                        val type = response.result.asJsonObject?.getAsJsonPrimitive("type")?.asString
                        Timber.i("SessionId $sessionId, type $type")
                        //we have retained message, we have invite session id
                        if (invitation.sessionId == sessionId) {
                            if (type == "abort") {
                                Timber.i("Abort retained received, end current call")
                                val invitationManger =
                                    RemoteamyApplication.getServiceComponent(context).invitationManager
                                invitationManger.invitationRelay.accept(invitation)
                                if (invitation != abortedInvitation) {
                                    abortedInvitation = invitation
                                }
                            }
                        }
                    },
                    { it -> Timber.d(it, "Failed to fetch retain invite") }
                )
        } else {
            // Non-init pushes matter only as aborts for the retained init session. Any other type
            // or session ends processing here.
            if (invitation == null) return
            //invite has abort
            if (retainedInvitation?.sessionId != invitation.sessionId) return
            if (invitation.type != "abort") return
            Timber.i("Got abort, end current call")
            val invitationManger =
                RemoteamyApplication.getServiceComponent(context).invitationManager
            invitationManger.invitationRelay.accept(invitation)
            if (abortedInvitation != invitation) {
                abortedInvitation = invitation
            }
        }

        // Both init and matching abort pushes reach this point. Once a token is available, the
        // invitation goes to handleIncomingInvitation.
        callDisposable = refreshJwtSingle.subscribe(
            { if (invitation != null) handleIncomingInvitation(context, invitation) },
            { Timber.d(it, "Error") }
        )
    }

    private fun handleIncomingInvitation(context: Context, invitation: Invitation) {
        // Disposing the previous pipeline keeps only the newest invitation waiting for the
        // telepresence service.
        invitationDisposable?.dispose()
        invitationDisposable = Flowable.just(
            RemoteamyApplication.getAppComponent(context).mediator()
        )
            .flatMap { mediator ->
                Timber.d("handleIncomingInvitation 1")
                // Each emission of the telepresence service drives one pass through the expiry
                // filter and, if it passes, one relay delivery.
                mediator.observeTelepresenceService()
            }
            .map { RemoteamyApplication.getAppComponent(context).sharedPreferencesManager() }
            .filter {
                val result = isSessionNotExpired(it, invitation.sessionId)
                Timber.d("handleIncomingInvitation 2 $result")
                result
            }
            .map {
                RemoteamyApplication.getServiceComponent(context).invitationManager
            }
            .doFinally { invitationDisposable!!.dispose() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Marks the invitation as push-originated before it reaches the relay's
                // subscribers, on the main thread.
                invitation.fromPush = true
                Timber.d("handleIncomingInvitation 3")
                it.invitationRelay.accept(invitation)
                Timber.d("handleIncomingCall from push success $invitation")
            }, { Timber.d(it, "handleIncomingCall from push failed") })
    }

    fun listenForPush(context: Context) {
        Pushy.listen(context)
    }

    fun registerDevice(context: Context) {
        // A pending registration is cancelled so only one chain runs at a time.
        if (!registrationDisposable.isDisposed) registrationDisposable.dispose()
        registrationDisposable = Single.create<String> {
            fetchPushyToken(context, it)
        }.subscribeOn(Schedulers.io())
            .retry(3)
            .doOnSuccess {
                Timber.d("Pushy token $it")
                Pushy.toggleNotifications(true, context)
            }
            .flatMapCompletable {
                (if (!preferences.pushyTokenUploaded) pushNotificationManager.saveToken(it) else Completable.complete())
                    .doOnComplete { preferences.pushyTokenUploaded = true }
            }
            .subscribe(
                { logRegisterDone() },
                { Timber.d(it, "Failed to register device") }
            )
    }

    /**
     * Registers with Pushy on first use, with FCM enabled, or reuses the stored credentials. It
     * runs on the io scheduler set in registerDevice, and any exception becomes an error on the
     * Single, which feeds the retry.
     */
    private fun fetchPushyToken(context: Context, emitter: SingleEmitter<String>) {
        try {
            var pushyToken = ""
            if (!Pushy.isRegistered(context)) {
                Pushy.toggleFCM(true, context.applicationContext)
                pushyToken = Pushy.register(context)
            } else {
                pushyToken = Pushy.getDeviceCredentials(context).token
            }
            emitter.onSuccess(pushyToken)
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    private fun logRegisterDone() {
        Timber.d("Register device done")
    }

    /**
     * Returns true unless the stored expired session equals sessionId. For example, stored ""
     * gives true, stored "A" with session "A" gives false, and stored "A" with session "B" gives
     * true.
     */
    private fun isSessionNotExpired(preferences: SharedPreferencesManager, sessionId: String): Boolean {
        val expiredSession = preferences.getExpiredSession()
        return if (expiredSession.isNullOrEmpty() || expiredSession == sessionId) expiredSession.isNullOrEmpty() else true
    }

    fun isInCall(): Boolean {
        return inCall
    }

    fun setInCall(inCall: Boolean) {
        this.inCall = inCall
    }

    fun getAbortedInvitation() = abortedInvitation

    fun setAbortedInvitation(invitation: Invitation?) {
        abortedInvitation = invitation
    }

    fun setActiveInvitation(invitation: Invitation?) {
        activeInvitation = invitation
    }
}
