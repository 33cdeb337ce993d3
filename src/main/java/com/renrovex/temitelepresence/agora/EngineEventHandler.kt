/*
 * Adapts the RTC engine's callback object to the app's AGEventHandler: each engine event is logged
 * and, when a handler is set, forwarded, some after translation. Audio, video and call statistics
 * from several callbacks are merged into one shared StatisticsInfo that is passed on after every
 * update. The handler can be swapped or cleared at any time; with none set, events are only
 * logged.
 */
package com.renrovex.temitelepresence.agora

import android.graphics.Rect
import com.renrovex.temitelepresence.model.CloudProxyConnectedModel
import com.renrovex.temitelepresence.model.StatisticsInfo
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.models.UserInfo
import timber.log.Timber

class EngineEventHandler {

  /**
   * Nullable so events arriving before setHandler or after clearHandler are dropped; each callback
   * checks it with a safe call.
   */
  private var handler: AGEventHandler? = null

  /**
   * One instance reused for the whole lifetime; each stats callback overwrites only its own part,
   * so a receiver sees the latest received local, remote and call figures together, and the same
   * object is passed every time.
   */
  private val statistics = StatisticsInfo()

  val mEventHandler = object : IRtcEngineEventHandler() {
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
      // Masking with 0xFFFFFFFF logs the uid as unsigned 32-bit, e.g. -1 prints as 4294967295.
      Timber.d("onJoinChannelSuccess ${channel} ${uid} ${uid.toLong() and 0xFFFFFFFFL} $elapsed")
      handler?.onJoinChannel(channel)
    }

    override fun onLastmileQuality(quality: Int) {
      Timber.d("onLastmileQuality $quality")
      handler?.onLastmileQuality(quality)
    }

    override fun onLastmileProbeResult(result: IRtcEngineEventHandler.LastmileProbeResult) {
      Timber.d("onLastmileProbeResult $result")
      handler?.reportLastmileProbe(result)
    }

    // A rejoin is only logged; the handler gets no second onJoinChannel.
    override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
      Timber.d("onRejoinChannelSuccess $channel $uid $elapsed")
    }

    override fun onWarning(warn: Int) {
      Timber.d("onWarning $warn")
    }

    override fun onError(error: Int) {
      super.onError(error)
      Timber.d("onError $error")

      handler?.onError(error)
    }

    override fun onCameraExposureAreaChanged(rect: Rect) {
      Timber.v("Camera exposure area changed to (%d, %d)",
          rect.centerX(),
          rect.centerY())
    }

    override fun onCameraFocusAreaChanged(rect: Rect) {
      Timber.v("Focus area changed to (%d, %d)", rect.centerX(), rect.centerY())
    }

    override fun onConnectionInterrupted() {
      Timber.d("onConnectionInterrupted")
    }

    override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>, totalVolume: Int) {
      handler?.onAudioVolumeIndication(speakers,totalVolume)
    }

    // The engine's final call statistics are discarded; the handler is told only that the channel
    // was left.
    override fun onLeaveChannel(stats: RtcStats) {
      Timber.d("onLeaveChannel event")
      handler?.onLeaveChannel()
    }

    override fun onRemoteVideoStats(stats: RemoteVideoStats) {
      run {
        Timber.v(
            "RemoteVideoStats: br - %d, decoder-fr - %d, render-fr - %d, width %d, height %d, uid ${stats.uid}",
            stats.receivedBitrate,
            stats.decoderOutputFrameRate,
            stats.rendererOutputFrameRate,
            stats.width,
            stats.height)

        handler?.let {
          // A remote stream counts as stalled when its decoder output rate is 0 fps, and as
          // recovered once a later report shows any nonzero rate; this is reported before the
          // statistics update.
          it.onRemoteVideoStalled(stats.uid, stats.decoderOutputFrameRate == 0)
          statistics.setRemoteVideoStats(stats)
          it.onStatisticsUpdated(statistics)
        }
      }

      super.onRemoteVideoStats(stats)
    }

    override fun onLocalVideoStats(stats: LocalVideoStats) {
      Timber.v(
          "OnLocalVideoStates width " + stats.encodedFrameWidth + " height " + stats.encodedFrameHeight)

      // Local video stats update the shared statistics only when a handler is set, so figures from
      // periods without a handler are never stored.
      handler?.let {
        statistics.setLocalVideoStats(stats)
        it.onStatisticsUpdated(statistics)
      }
    }

    override fun onRtcStats(stats: RtcStats) {
      run {
        handler?.let {
          // The user count from the call statistics is forwarded on every report, not only when it
          // changes.
          it.onUserCountChanged(stats.users)
          statistics.setRtcStats(stats)
          it.onStatisticsUpdated(statistics)
        }
      }

      super.onRtcStats(stats)
    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
      Timber.d("onUserMuteVideo(uid: $uid, muted: $muted)")

      handler?.setUserVideoMuted(uid, muted)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
      Timber.d("onUserJoined, ${uid.toLong() and 0xFFFFFFFFL},real uid - $uid,elapsed - $elapsed")
      handler?.onUserJoined(uid, elapsed)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
      handler?.let {
        Timber.d("onUserOffline ,uid - $uid, reason - $reason")
        // Only quit and dropped reasons are forwarded, to onUserQuit and onUserLeft; any other
        // reason code is logged and ignored.
        when (reason) {
          Constants.USER_OFFLINE_QUIT -> it.onUserQuit(uid)
          Constants.USER_OFFLINE_DROPPED -> it.onUserLeft(uid)
        }
      }
    }

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
      Timber.d("onFirstRemoteVideoDecoded " + (uid.toLong() and 0xFFFFFFFFL) + " " + width + " " + height + " " + elapsed)
    }

    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
      Timber.d("onFirstLocalVideoFrame " + width + " " + height + " " + elapsed)
    }

    override fun onLocalAudioStats(stats: IRtcEngineEventHandler.LocalAudioStats?) {
      handler?.let {
        // The stats parameter is nullable and is handed to StatisticsInfo unchanged.
        statistics.setLocalAudioStats(stats)
        it.onStatisticsUpdated(statistics)
      }
      super.onLocalAudioStats(stats)
    }

    override fun onRemoteAudioStats(stats: IRtcEngineEventHandler.RemoteAudioStats?) {
      handler?.let {
        statistics.setRemoteAudioStats(stats)
        it.onStatisticsUpdated(statistics)
      }
      super.onRemoteAudioStats(stats)
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
      Timber.d(" onUserMuteAudio,uid - $uid,muted - $muted")
      handler?.setUserAudioMuted(uid, muted)
    }

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray) {
      Timber.v("onStreamMessage, uid - $uid, streamId - $streamId")

      handler?.onStreamMessage(uid, streamId, data)
    }

    // Stream message errors are logged only, never forwarded.
    override fun onStreamMessageError(uid: Int, streamId: Int, error: Int, missed: Int, cached: Int) {
      Timber.d("onStreamMessageError, uid - $uid, streamId - $streamId, error - $error, missed - $missed, cached - $cached")

      super.onStreamMessageError(uid, streamId, error, missed, cached)
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
      super.onConnectionStateChanged(state, reason)
      Timber.i("onConnectionStateChanged() state " + state + ", reason " + reason)

        handler?.onConnectionStateChanged(state,reason)
    }

    override fun onUserInfoUpdated(uid: Int, userInfo: UserInfo) {
      Timber.d("onUserInfoUpdated ,uid - $uid")
      handler?.onUserInfoUpdated(uid,userInfo)
    }

    override fun onTokenPrivilegeWillExpire(token: String) {
      super.onTokenPrivilegeWillExpire(token)
      Timber.i("onTokenPrivilegeWillExpire() token $token")

      handler?.onTokenWillExpire(token)
    }

    override fun onProxyConnected(channel: String?, uid: Int, proxyType: Int, localProxyIp: String?, elapsed: Int) {
      super.onProxyConnected(channel, uid, proxyType, localProxyIp, elapsed)
      Timber.d("onProxyConnected, channel: $channel, uid: $uid, proxy: $proxyType, localProxyIp: $localProxyIp, elapsed: $elapsed")

      // The separate proxy arguments are packed into one model so the handler receives them as a
      // single value.
      handler?.onProxyConnected(CloudProxyConnectedModel(channel = channel, uid = uid, proxyType = proxyType, localProxyIp = localProxyIp, elapsed = elapsed))
    }
  }

  /**
   * Replaces any previous handler; only one receives events at a time, and passing null has the
   * same effect as clearHandler.
   */
  fun setHandler(newHandler: AGEventHandler?) {
    handler = newHandler
  }

  fun clearHandler() {
    handler = null
  }

}
