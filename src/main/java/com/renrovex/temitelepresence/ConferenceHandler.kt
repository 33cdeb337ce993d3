/*
 * Defines what a telepresence call handler offers over an Agora RtcEngine: setup calls such as the
 * call user, session id and channel join, toggles for video, microphone and camera, and RxJava
 * Flowable streams for connection, join state, data-stream messages, audio volumes, cloud proxy,
 * failures and user state. setUserAccount, release and setRemoteAudioMuted have empty default
 * bodies, so implementers override only the ones they need.
 */
package com.renrovex.temitelepresence

import android.view.TextureView
import com.renrovex.temitelepresence.model.CloudProxyConnectedModel
import com.renrovex.temitelepresence.model.DataStreamObject
import com.renrovex.temitelepresence.model.TelepresenceFailure
import com.renrovex.temitelepresence.model.UserState
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoEncoderConfiguration
import io.reactivex.Flowable

interface ConferenceHandler {

    val rtcEngine: RtcEngine?

    fun setUserAccount(userAccount: String) = Unit

    fun setCallUser(callUser: String)

    fun setSessionId(sessionId: String)

    fun startCall(roomId: String, token: String?, isIncoming: Boolean)

    fun enableVideo(start: Boolean): Boolean

    fun setVideoMuted(muted: Boolean)

    fun setMicrophoneMuted(muted: Boolean)

    fun setVideoOrientationMode(orientationMode: VideoEncoderConfiguration.ORIENTATION_MODE): Boolean

    fun joinChannel(channelName: String?, uid: Int, token: String?)

    fun release() = Unit

    fun setLocalVideoEnabled(enabled: Boolean)

    /**
     * The default ignores the flag; MobileConferenceImpl passes its inverse to
     * muteAllRemoteAudioStreams.
     */
    fun setRemoteAudioMuted(audible: Boolean) = Unit

    fun leave(): Boolean

    fun observeConnected(): Flowable<Boolean>

    fun observeJoinedState(): Flowable<Boolean>

    fun observeDataStream(): Flowable<DataStreamObject>

    fun observeAudioVolume(): Flowable<List<IRtcEngineEventHandler.AudioVolumeInfo>>

    fun observeCloudProxy(): Flowable<CloudProxyConnectedModel>

    fun getRemoteUserIndex(user: Int): Int

    fun getVideoView(): Flowable<TextureView>

    fun observeFailures(): Flowable<TelepresenceFailure>

    fun observeUserState(): Flowable<UserState>

    fun switchCamera()
}
