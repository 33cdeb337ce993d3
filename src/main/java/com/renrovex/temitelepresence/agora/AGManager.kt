/*
 * Owns one RTC engine wrapper and its interactor, creating both lazily on the first joinChannel,
 * and applies video encoder settings read from shared preferences. joinChannel must run first:
 * applyVideoEncoderConfig throws on a null engine, and registerUserAccount and getUserInfo do
 * nothing or return null until then.
 */
package com.renrovex.temitelepresence.agora

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.renrovex.temitelepresence.model.ConstantApp
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.models.UserInfo
import io.agora.rtc.video.VideoEncoderConfiguration
import timber.log.Timber

open class AGManager(private val appContext: Context) {

  /**
   * Stays null until joinChannel creates it and is never replaced afterwards.
   */
  private var engine: AgoraEngine? = null
  var interactor: AgoraEngineInteractor? = null
    @Synchronized get

  private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)

  /**
   * True once joinChannel has created and subscribed the interactor.
   */
  val isInitialized: Boolean
    get() = interactor != null

  fun applyVideoEncoderConfig(orientationMode: VideoEncoderConfiguration.ORIENTATION_MODE) {
    // Stored profile index, falling back to profile 4 when missing or out of range
    val pos = preferences.getInt("pref_profile_index", 4)
    val index = if (pos > ConstantApp.VIDEO_DIMENSIONS.size - 1) {
      4
    } else {
      pos
    }
    val idx = index
    val dimension = ConstantApp.VIDEO_DIMENSIONS[idx]
    val size = dimension.height
    val frameWidth = dimension.width
    Timber.d("PrefIndex $index, profile $dimension, height $size, width $frameWidth " +
        "orientationMode $orientationMode")

    val fpsIndex = preferences.getInt("pref_fps_index", 0)
    // Same clamping as the profile index: an out-of-range stored frame-rate index falls back to
    // the first entry.
    val fpsPos = if (fpsIndex > ConstantApp.FRAME_RATES.size - 1) {
      0
    } else {
      fpsIndex
    }
    val frameRate = ConstantApp.FRAME_RATES[fpsPos]

    val configuration = VideoEncoderConfiguration()
    configuration.dimensions = VideoEncoderConfiguration.VideoDimensions(frameWidth, size)
    configuration.orientationMode = orientationMode
    configuration.frameRate = frameRate.value

    configuration.bitrate = VideoEncoderConfiguration.STANDARD_BITRATE
    Timber.d("Video config used ${configuration.dimensions.width} " +
        "x ${configuration.dimensions.height}, fps ${configuration.frameRate}")

    engine!!.getRtcEngine().setVideoEncoderConfiguration(configuration)
    engine!!.getRtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER)
    // Asks for volume reports every 200 ms with smoothing factor 3 and voice activity detection,
    // delivered by the engine as onAudioVolumeIndication callbacks.
    engine!!.getRtcEngine().enableAudioVolumeIndication(200, 3, true)
  }

  /**
   * Synchronized together with the interactor getter; later calls reuse the existing engine, so a
   * different appId, uid or userAccount passed after the first call is ignored.
   */
  @Synchronized
  open fun joinChannel(appId: String?, uid: Int, userAccount: String?) {
    if (engine == null) {
      engine = AgoraEngine(appContext)
      Timber.d("Init agora with $appId")
      engine!!.initWithUserAccount(appId, uid, userAccount)
    }

    if (interactor == null) {
      interactor = AgoraEngineInteractor(engine)
      interactor!!.subscribe()
    }
  }

  fun registerUserAccount(userAccount: String){
    engine?.setUserAccount(userAccount)
  }

  fun getUserInfo(uid: Int): UserInfo? = engine?.getUserInfo(uid)
}
