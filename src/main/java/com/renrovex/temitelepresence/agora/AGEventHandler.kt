/*
 * Declares the callbacks through which RTC engine events reach the app; EngineEventHandler
 * forwards each engine callback it handles to one implementation of this, sometimes reshaped, such
 * as offline reasons split into quit and left or proxy details wrapped in a model.
 */
package com.renrovex.temitelepresence.agora

import com.renrovex.temitelepresence.model.CloudProxyConnectedModel
import com.renrovex.temitelepresence.model.StatisticsInfo
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.models.UserInfo

interface AGEventHandler {

  /**
   * Called for a user who left on purpose, while onUserLeft is called for one whose connection
   * dropped.
   */
  fun onUserQuit(uid: Int)

  fun onUserJoined(uid: Int, elapsed: Int)

  fun onUserLeft(uid: Int)

  fun setUserAudioMuted(uid: Int, muted: Boolean)

  fun setUserVideoMuted(uid: Int, muted: Boolean)

  fun onError(error: Int)

  fun onStreamMessage(fromId: Int, streamId: Int, data: ByteArray)

  fun onStatisticsUpdated(statisticsInfo: StatisticsInfo)

  fun onRemoteVideoStalled(uid: Int, stalled: Boolean)

  fun onConnectionStateChanged(state: Int, reason: Int)

  fun onJoinChannel(channel: String)

  fun onUserCountChanged(count: Int)

  fun onAudioVolumeIndication(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>, totalVolume: Int)

  fun onUserInfoUpdated(uid: Int, userInfo: UserInfo)

  fun onLeaveChannel()

  fun onLastmileQuality(quality: Int) {}

  fun reportLastmileProbe(result: IRtcEngineEventHandler.LastmileProbeResult){}

  fun onProxyConnected(model: CloudProxyConnectedModel)

  fun onTokenWillExpire(token: String?)
}
