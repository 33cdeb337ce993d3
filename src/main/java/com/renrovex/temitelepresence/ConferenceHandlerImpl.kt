/*
 * Drives an RTC video call and turns the engine's callbacks into RxJava streams: it joins and
 * leaves channels, runs the local preview, builds a view for each remote user and sends and
 * receives JSON commands over a data stream. It registers itself as the engine's event handler.
 * Each callback pushes a value into a PublishRelay, and the observe methods expose those relays as
 * Flowables that keep only the latest item when a subscriber lags. Remote users live in allUsers,
 * keyed by uid, and every change to a user is re-emitted through userStateRelay. The usual order
 * is enableVideo (or setVideoOrientationMode) to start the preview, then startCall, which creates
 * the data stream once joined, then leave, which clears the subscriptions and resets the call
 * state.
 */
package com.renrovex.temitelepresence

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.TextureView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.temitelepresence.agora.AGEventHandler
import com.renrovex.temitelepresence.agora.AGManager
import com.renrovex.temitelepresence.agora.AgoraEngineInteractor
import com.renrovex.temitelepresence.agora.EngineConfig
import com.renrovex.temitelepresence.agora.EngineEventHandler
import com.renrovex.temitelepresence.model.CallIdentity
import com.renrovex.temitelepresence.model.CloudProxyConnectedModel
import com.renrovex.temitelepresence.model.DataStreamObject
import com.renrovex.temitelepresence.model.StatisticsInfo
import com.renrovex.temitelepresence.model.TelepresenceFailure
import com.renrovex.temitelepresence.model.UserState
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo
import io.agora.rtc.RtcEngine
import io.agora.rtc.mediaio.AgoraDefaultSource
import io.agora.rtc.models.UserInfo
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration.ORIENTATION_MODE
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import timber.log.Timber
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

/**
 * Engine access goes through the inherited interactor, and every property that reads it with !!
 * throws a NullPointerException if no interactor is set.
 */
abstract class ConferenceHandlerImpl(
    appContext: Context
) : AGManager(appContext), ConferenceHandler, AGEventHandler {

    /*Shared*/

    private val appContext = appContext

    /**
     * Remote joins and quits are posted to this main-looper handler, so those allUsers updates run
     * on one thread in posting order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * This getter and the next one read the interactor again on each access, so they always see
     * the current one.
     */
    private val engineConfig: EngineConfig get() = interactor!!.config
    private val engineInteractor: AgoraEngineInteractor get() = interactor!!
    private val localViewRelay = PublishRelay.create<TextureView>()

    /*Engine*/

    private val eventHandler: EngineEventHandler get() = interactor!!.eventHandler

    /*Volume*/

    private val volumesRelay = PublishRelay.create<List<AudioVolumeInfo>>()
    /**
     * The property is nullable, but most methods below use rtcEngine!! and throw if there is no
     * engine.
     */
    override val rtcEngine: RtcEngine? get() = interactor?.rtcEngine

    override fun observeAudioVolume(): Flowable<List<AudioVolumeInfo>>
        = volumesRelay.toFlowable(BackpressureStrategy.LATEST)

    /*Stats*/

    private val statsRelay = PublishRelay.create<StatisticsInfo>()

    /*Data*/

    private var reconnectPending = false
    /**
     * 0 means no cloud proxy has been set. After a successful setCloudProxy, the nonzero value
     * lengthens the join timeout from 10 to 30 seconds and the remote-user timeout from 7 to 21
     * seconds.
     */
    private var cloudProxyId = 0
    /**
     * This holds the last non-negative id from createDataStream and starts at 0. sendCommand reads
     * it at send time.
     */
    private var dataStreamId = 0
    /**
     * serializeNulls writes null fields of DataStreamObject as JSON null instead of leaving them
     * out.
     */
    val gson: Gson = GsonBuilder()
                                .serializeNulls().create()
    private val dataArrivedRelay = PublishRelay.create<DataStreamObject>()

    /*FrameIncoming*/

    private val frameIncomingRelay = PublishRelay.create<Pair<Int, Boolean>>()

    /*Users*/

    private val usersCountRelay = PublishRelay.create<Int>()
    private val cameraSwitchRelay = PublishRelay.create<Boolean>()

    private val userOfflineRelay = PublishRelay.create<Int>()

    private val userDroppedRelay = PublishRelay.create<Int>()
    private val userStateRelay = PublishRelay.create<UserState>()

    /**
     * LinkedHashMap keeps remote users in join order. Entries are added and removed only inside
     * the runnables posted to mainHandler.
     */
    private val allUsers = LinkedHashMap<Int, UserState>()

    /**
     * This is flipped on each successful switchCamera. When it is false, leave switches back, so
     * the next call starts on the front camera.
     */
    private var frontCamera = true

    override fun getVideoView(): Flowable<TextureView>
        = localViewRelay.toFlowable(BackpressureStrategy.LATEST)

    private fun hasRemoteUsers(): Boolean
        = allUsers.size > 0

    /**
     * The count feeds the watcher set up in subscribeToUsersCount.
     */
    override fun onUserCountChanged(userCount: Int) {
        usersCountRelay.accept(userCount)
    }

    /**
     * Unknown uids are ignored, and nothing is emitted when the account is unchanged.
     */
    override fun onUserInfoUpdated(uid: Int, userInfo: UserInfo) {
        val userState = allUsers[uid] ?: return
        if (userState.accountId.value != userInfo.userAccount) {
            userState.accountId.value = userInfo.userAccount
            Timber.d("onUserInfoUpdated, uid $uid, userAccount ${userInfo.userAccount}")
            userStateRelay.accept(userState)
        }
    }

    /**
     * This writes to the same relay that onConnectionStateChanged feeds and observeConnected
     * exposes.
     */
    override fun onTokenWillExpire(token: String?) {
        tokenExpiringRelay.accept(true)
    }

    /**
     * The Boolean travels as the second member of the pair, which subscribeToFrameIncoming treats
     * as the empty-frame flag.
     */
    override fun onRemoteVideoStalled(userId: Int, video: Boolean) {
        frameIncomingRelay.accept(Pair(userId, video))
    }

    private val tokenExpiringRelay = PublishRelay.create<Boolean>()

    /**
     * The user is only flagged as dropped and stays in allUsers; only onUserQuit removes an entry.
     */
    override fun onUserLeft(uid: Int) {
        Timber.d("User Dropped")
        val userState = allUsers[uid] ?: return
        userState.dropped.value = true
        userDroppedRelay.accept(uid)
        userStateRelay.accept(userState)
    }

    /*Joined*/

    private val joinRelay = PublishRelay.create<Boolean>()
    private val leaveRelay = PublishRelay.create<Boolean>()
    private val joinFailRelay = PublishRelay.create<Boolean>()
    private val joinFailDetailsRelay = PublishRelay.create<TelepresenceFailure>()

    /**
     * This emits true whenever startCall or the incoming-call wait in handleOnJoinSuccess reports
     * a failure.
     */
    override fun observeJoinedState(): Flowable<Boolean>
        = joinFailRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * It starts disposed, so the first subscribeToFrameIncoming has nothing to dispose. It is not
     * added to disposables, so the clear in leave does not stop it.
     */
    private var frameDisposable: Disposable = Disposables.disposed()

    override fun setUserAudioMuted(uid: Int, muted: Boolean) {
        val userState = allUsers[uid] ?: return
        userState.audioMuted.value = muted
        userStateRelay.accept(userState)
    }

    private val cloudProxyConnectedRelay = PublishRelay.create<CloudProxyConnectedModel>()

    override fun observeFailures(): Flowable<TelepresenceFailure>
        = joinFailDetailsRelay.toFlowable(BackpressureStrategy.LATEST)


    override fun observeUserState(): Flowable<UserState>
        = userStateRelay.toFlowable(BackpressureStrategy.LATEST)

    override fun observeConnected(): Flowable<Boolean>
    = tokenExpiringRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Returns false before the engine is initialized. A PublishRelay does not replay, so
     * getVideoView must be subscribed before this call to receive the new view. The local canvas
     * uses uid 0 with hidden (crop-to-fill) rendering.
     */
    override fun setVideoOrientationMode(orientationMode: ORIENTATION_MODE): Boolean{
        if (!isInitialized) return false
        if (reconnectPending) {
            disconnectPrevious()
        }
        Timber.d("startConference")
        eventHandler.setHandler(this)
        applyVideoEncoderConfig(orientationMode)
        val localView = RtcEngine.CreateTextureView(appContext)
        rtcEngine!!.setVideoSource(AgoraDefaultSource())
        rtcEngine!!.setupLocalVideo(VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0))
        localViewRelay.accept(localView)
        engineInteractor.preview(true, localView, 0)
        return true
    }

    /**
     * A negative result from createDataStream leaves dataStreamId at its previous value, which is
     * 0 on the first call.
     */
    private fun createDataStream() {
        Timber.d("DataStreamId 0 - %d", dataStreamId)
        val result = rtcEngine!!.createDataStream(true, true)
        if (result >= 0) {
            dataStreamId = result
        }
        Timber.d("DataStreamId 1 - $dataStreamId, $result")
    }

    /**
     * The token goes straight to renewToken on the live engine.
     */
    override fun setCallUser(token: String) {
        rtcEngine!!.renewToken(token)
    }

    /**
     * The microphone is unmuted only when enabled is true and a remote user is present. The local
     * video stream is unmuted whatever enabled is.
     */
    override fun setLocalVideoEnabled(enabled: Boolean) {
        Timber.d("resumeVideo")
        if (enabled && hasRemoteUsers()) {
            setMicrophoneMuted(false)
        }
        rtcEngine!!.muteLocalVideoStream(false)
    }

    override fun setUserVideoMuted(uid: Int, muted: Boolean) {
        val userState = allUsers[uid] ?: return
        userState.videoMuted.value = muted
        userStateRelay.accept(userState)
    }

    /**
     * This does nothing at all while no remote user is in allUsers.
     */
    override fun setVideoMuted(mutedVoice: Boolean) {
        Timber.d("pauseLocalVideo")

        if (hasRemoteUsers()) {
            if (mutedVoice) {
                setMicrophoneMuted(true)
            }
            rtcEngine!!.muteLocalVideoStream(true)
        }
    }

    /**
     * joinChannel runs in doOnSubscribe, so joinRelay is already subscribed before any join
     * callback can arrive. The timeout sits before flatMap, so each joinRelay emission, the first
     * included, must come within 10 seconds (30 with a cloud proxy). A rejected join (false from
     * onError) makes the chain leave and join again. Only a later true from onJoinChannel passes
     * the filter, and take(1) ends the chain there.
     */
    override fun startCall(roomId: String, token: String?, isIncoming: Boolean) {
        Timber.v("Joining room - %s", roomId)
        // The join's callbacks (join success, the users already in the room) reach this instance
        // only while it is the engine's handler.
        eventHandler.setHandler(this)
        disposables.add(
            joinRelay.toFlowable(BackpressureStrategy.LATEST)
                .doOnNext { Timber.d("joinRelay.asObservable triggered") }
                .doOnSubscribe { engineInteractor.joinChannel(roomId, token, engineConfig.uid) }
                .timeout(if (cloudProxyId == 0) 10L else 30L, TimeUnit.SECONDS)
                .doOnError { Timber.d("Wasn't able to join within 10 secs - terminating") }
                .doOnNext { Timber.d("Join success? $it") }
                .flatMap { isJoined ->
                    if (isJoined) {
                        Flowable.just(true)
                    } else {
                        // Join was rejected: leave the channel and try to join again
                        leaveRelay
                            .toFlowable(BackpressureStrategy.LATEST)
                            .doOnSubscribe { engineInteractor.leaveChannel(engineConfig.channel) }
                            .flatMap { isLeave ->
                                if (isLeave) {
                                    Timber.d("leave success trying to join again")
                                    engineInteractor.joinChannel(roomId, token, engineConfig.uid)
                                    // This false is dropped by the filter below, so the chain
                                    // waits for the rejoin to produce a true on joinRelay.
                                    Flowable.just(false)
                                } else {
                                    Timber.d("leave failed - terminating")
                                    // The error skips the filter and reaches the error handler,
                                    // which reports CannotJoin.
                                    Flowable.error<Boolean>(Throwable())
                                }
                            }
                    }
                }
                .filter { it }
                .take(1)
                .subscribe({
                    // Runs once, for the first confirmed join only.
                    handleOnJoinSuccess(isIncoming)
                }) { error ->
                    joinFailRelay.accept(true)
                    joinFailDetailsRelay.accept(TelepresenceFailure.CannotJoin(error))
                    Timber.e(error, "Failed to join conference")
                }
        )
    }

    /**
     * The data stream is created only after joining, so sendCommand can have a valid stream id.
     * For incoming calls, any userStateRelay emission within 7 (or 21) seconds satisfies the wait.
     * Otherwise, both failure relays fire.
     */
    private fun handleOnJoinSuccess(isIncoming: Boolean) {
        createDataStream()
        if (isIncoming) {
            // An incoming call fails if no remote user shows up in time
            disposables.add(
                userStateRelay.toFlowable(BackpressureStrategy.LATEST)
                    .timeout(if (cloudProxyId == 0) 7L else 21L, TimeUnit.SECONDS)
                    .take(1)
                    .subscribe({ }) { error ->
                        Timber.w("Joined an empty channel, ending call,messsage:$error")
                        joinFailRelay.accept(true)
                        joinFailDetailsRelay.accept(TelepresenceFailure.RemoteViewTimeout(error))
                    }
            )
        }
    }

    /**
     * Each read builds a new Flowable. It checks hasRemoteUsers at once and then every second,
     * emits a single true once someone is present, and errors if 30 seconds pass first.
     */
    val userJoinedObservable: Flowable<Boolean>
        get() = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .map { hasRemoteUsers() }
            .filter { it }
            .take(1)
            .timeout(30, TimeUnit.SECONDS)

    /**
     * handleUserJoined replaces this with a new composite if it has been disposed. leave only
     * clears it, so it stays usable.
     */
    var disposables = CompositeDisposable()
        private set

    /**
     * A rejected leave arrives through onError as false on the same relay, which startCall's retry
     * path waits on.
     */
    override fun onLeaveChannel() {
        leaveRelay.accept(true)
    }

    /**
     * Joins for any other channel name are ignored, so they cannot complete startCall.
     */
    override fun onJoinChannel(channelName: String) {
        if (channelName == engineConfig.channel)
            joinRelay.accept(true)
    }

    /**
     * Stats are always forwarded. The view size is updated only when the remote stats carry a uid,
     * width and height for a known user, the size differs and both sides are positive. With
     * 640x360 stored, 640x360 emits nothing, 1280x720 is stored and emitted, and 0x720 is ignored.
     */
    override fun onStatisticsUpdated(statsInfo: StatisticsInfo) {
        statsRelay.accept(statsInfo)
        val uid = statsInfo.remoteVideoStats?.uid ?: return
        val width = statsInfo.remoteVideoStats?.width ?: return
        val height = statsInfo.remoteVideoStats?.height ?: return
        val userState = allUsers[uid] ?: return
        val oldSize = userState.viewSize.value
        val size = Size(width, height)
        if ((oldSize == null || oldSize.width != width || oldSize.height != height) && !(height <= 0 || width <= 0)) {
            userState.viewSize.value = size
            userStateRelay.accept(userState)
        }
    }

    /**
     * Returns an empty string when there is no user info, the account is null or the lookup
     * throws.
     */
    fun getUserAccount(uid: Int): String {
        var account = ""
        try {
            val userAccount = getUserInfo(uid)?.userAccount
            if (userAccount != null) {
                account = userAccount
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return account
    }

    override fun observeCloudProxy(): Flowable<CloudProxyConnectedModel>
        = cloudProxyConnectedRelay.toFlowable(BackpressureStrategy.LATEST)

    override fun onProxyConnected( data: CloudProxyConnectedModel) {
        cloudProxyConnectedRelay.accept(data)
    }

    /**
     * The runnable is posted, so it runs after any handleUserJoined already queued for this uid.
     * userOfflineRelay fires even when the uid was unknown.
     */
    override fun onUserQuit(uid: Int) {
        Timber.d("User Offline")
        // Handled on the main looper, after any join posted there for this uid.
        mainHandler.post(Runnable {
            val userState = allUsers.remove(uid)
            userState?.offline?.value = true
            if (userState != null) {
                userStateRelay.accept(userState)
            }
            userOfflineRelay.accept(uid)
        })
    }

    /**
     * dataStreamId and reconnectPending keep their values here.
     */
    private fun resetState() {
        frontCamera = true
        cloudProxyId = 0
        allUsers.clear()
    }

    override fun setMicrophoneMuted(mutedVoice: Boolean) {
        Timber.d("Muting local stream - " + mutedVoice)

        rtcEngine!!.muteLocalAudioStream(mutedVoice)
    }

    /**
     * On a 0 result the proxy type is stored in cloudProxyId, which lengthens later timeouts. The
     * engine's result code is returned either way.
     */
    override fun getRemoteUserIndex(proxyType: Int) : Int {
        val result = rtcEngine!!.setCloudProxy(proxyType)
        if (result == 0) {
            cloudProxyId = proxyType
        }
        return result
    }

    /**
     * The command is sent under the category launcherCommands, which is the substring
     * onStreamMessage looks for on the receiving side.
     */
    override fun setSessionId(command: String) {
        sendCommand(command, "launcherCommands")
    }

    /**
     * The camera flag and relay change only when the engine reports 0.
     */
    override fun switchCamera() {
        if (rtcEngine!!.switchCamera() == 0) {
            frontCamera = !frontCamera
            cameraSwitchRelay.accept(frontCamera)
        }
    }

    /**
     * The category check is a substring test on the whole decoded text, so any message containing
     * launcherCommands is parsed as a DataStreamObject. gson.fromJson throws on malformed JSON,
     * and nothing here catches it.
     */
    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray) {

        val msg = String(data, StandardCharsets.UTF_8)
        Timber.d("Received msg - %s from %d, on stream - %d", msg, uid, streamId)
        val senderAccountName = getUserAccount(uid)
        if ("launcherCommands" in msg) {
            val dataObject = gson.fromJson(msg, DataStreamObject::class.java)
            dataArrivedRelay.accept(dataObject)
        } else if ("sipCommands" in msg) {
            if ("ping" in msg) {
            }
        }
    }
    /**
     * zip pairs the single command with userJoinedObservable, so sending waits until a remote user
     * exists, polled once a second. After 30 seconds without one, the command is logged as failed
     * and dropped. leave clears disposables, which also drops pending sends.
     */
    private fun sendCommand(command: String, category : String) {
        val commandObject = gson.toJson(DataStreamObject(command, category))
        Timber.d("Trying to send command - $commandObject")

        disposables.add(
            Flowable.zip(Flowable.just(commandObject), userJoinedObservable,
                BiFunction { commandObjectString: String, _: Boolean -> commandObjectString }
            ).subscribe({
                Timber.d("SendingCommand - %s", it)
                val result = rtcEngine!!.sendStreamMessage(dataStreamId, it.toByteArray(Charsets.UTF_8))
                Timber.i("Send command result $result, streamId $dataStreamId")
            }) { error ->
                Timber.e(error, "Failed to send text message.")
            }
        )
    }

    /**
     * Portrait is the default unless landscapeView is true.
     */
    override fun enableVideo(landscapeView: Boolean): Boolean {
        val orientationMode: ORIENTATION_MODE = ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT

        return setVideoOrientationMode(if (landscapeView) ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE else orientationMode)
    }

    /**
     * Only the two rejection codes are handled; all other error codes are ignored.
     */
    override fun onError(err: Int) {
        when (err) {
            Constants.ERR_JOIN_CHANNEL_REJECTED ->  {
                joinRelay.accept(false)
            }
            Constants.ERR_LEAVE_CHANNEL_REJECTED -> {
                leaveRelay.accept(false)
            }
        }
    }

    /**
     * Handling is moved to the main looper, where onUserQuit is also handled.
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        Timber.d("onUserJoined $uid $elapsed")
        mainHandler.post(Runnable { handleUserJoined(uid) })
    }

    /**
     * Accounts that CallIdentity.TEMI_SCREEN matches get fit rendering; all others get hidden
     * rendering. A second join for the same uid replaces its entry and view. The watchers are
     * resubscribed on every join, and the remote audio is unmuted last.
     */
    private fun handleUserJoined(uid: Int) {
        val view = RtcEngine.CreateTextureView(appContext)

        if (CallIdentity.TEMI_SCREEN.match(getUserAccount(uid))) {  // TEMI SCREEN
            rtcEngine!!.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_FIT, uid))
        } else {
            rtcEngine!!.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        }

        val userState = UserState(uid, view)
        //Current user account for arriving user
        val accountName = getUserAccount(uid)
        userState.accountId.value = accountName

        Timber.d("onUserJoined uid $uid, userAccount $accountName")

        allUsers[uid] = userState
        userStateRelay.accept(userState)
        // A disposed CompositeDisposable disposes anything added to it at once. This new one keeps
        // the subscription that subscribeToUsersCount adds alive.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        subscribeToFrameIncoming()
        subscribeToUsersCount()
        rtcEngine!!.muteRemoteAudioStream(uid, false)
    }

    /**
     * skip(1) drops the first stall event after each resubscription. Events for unknown uids are
     * dropped, and an event passes only when userState.setMuted(isEmptyFrame) returns true.
     * distinctUntilChanged then compares each UserState with the previous one by equals.
     */
    private fun subscribeToFrameIncoming() {
        // Dispose previous observer
        if (!frameDisposable.isDisposed) {
            frameDisposable.dispose()
        }

        frameDisposable = frameIncomingRelay
            .toFlowable(BackpressureStrategy.LATEST)
            .skip(1)
            .doOnNext { (_, isEmptyFrame) ->
                Timber.tag("handleConnectivity").v("isEmptyFrame - %b", isEmptyFrame)
            }
            .map { (uid, isEmptyFrame) -> Pair(isEmptyFrame, allUsers[uid]) }
            .filter { (isEmptyFrame, userState) ->
                userState?.setMuted(isEmptyFrame) ?: false
            }
            .map { it.second }
            .doOnNext { userState ->
                Timber.tag("handleConnectivity").v("Is the same frame, isEmpty - %b", userState?.isMuted)
            }.distinctUntilChanged()
            .doOnNext {
                Timber.tag("handleConnectivity").v("Distinct frame")
            }
            .subscribe({ userState ->
                if (userState != null && userState.isMuted && !userState.videoMuted.value) {
                    Timber.tag("handleConnectivity").d("Show reconnect")
                    userState.reconnecting.value = true
                } else {
                    Timber.tag("handleConnectivity").d("Dismiss reconnect")
                    userState?.reconnecting?.value = false
                }
            }, { t -> Timber.tag("handleConnectivity").e(t) })
    }

    /**
     * It starts disposed, so the first subscribeToUsersCount has nothing to dispose.
     */
    private var userCountDisposable: Disposable = Disposables.disposed()

    /**
     * skip(1) ignores the first count after each resubscription. A count of 0 sets reconnecting on
     * every known user; any other count clears it.
     */
    private fun subscribeToUsersCount() {
        if (!userCountDisposable.isDisposed) {
            userCountDisposable.dispose()
        }
        userCountDisposable = usersCountRelay.toFlowable(BackpressureStrategy.LATEST)
            .skip(1)
            .distinctUntilChanged()
            .doOnNext {
                Timber.tag("handleConnectivity").d("userCountZero - %b", it == 0)
            }
            .subscribe({ count -> allUsers.values.forEach { userState -> userState.reconnecting.value = count == 0 } }) {
                Timber.e(it) }
        // Unlike frameDisposable, this subscription is in disposables, so leave stops it.
        disposables.add(userCountDisposable)
    }

    override fun observeDataStream(): Flowable<DataStreamObject>
        = dataArrivedRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Returns false before initialization. The handler is detached first, so later callbacks no
     * longer reach this instance. Pending join waits and sends are then cleared before the channel
     * is left. The camera is restored to the front, and the preview and video source are released
     * before the state is reset.
     */
    override fun leave(): Boolean {
        if (!isInitialized) {
            return false
        }
        Timber.d("endConference")
        eventHandler.clearHandler()
        disposables.clear()
        engineInteractor.leaveChannel(engineConfig.channel)
        if (!frontCamera) {
            rtcEngine!!.switchCamera()
        }
        engineInteractor.preview(false, null, 0)
        rtcEngine!!.setVideoSource(null)
        resetState()
        return true
    }

    /**
     * Each callback's array becomes a new list. Lagging subscribers see only the latest list.
     */
    override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>, totalVolume: Int) {
        volumesRelay.accept(speakers.toList())
    }

    /**
     * Only the token-expired reason emits; all other connection changes are ignored.
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        if (reason == Constants.CONNECTION_CHANGED_TOKEN_EXPIRED)
            tokenExpiringRelay.accept(true)
    }

    /**
     * This is an open hook that does nothing by default. setVideoOrientationMode calls it when a
     * reconnect is pending.
     */
    open fun disconnectPrevious() = Unit

    /**
     * The flag is read only by setVideoOrientationMode, and nothing in this class clears it.
     */
    fun setReconnectPending(pending: Boolean){
        reconnectPending = pending
    }

}
