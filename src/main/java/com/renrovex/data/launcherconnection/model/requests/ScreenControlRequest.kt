/*
 * Screen-touch command whose only payload is a path string under uri base.command.screentouch; the
 * companion names actions for presses, slides, robot audio and video muting, and starting or
 * stopping screen sharing.
 */
package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

class ScreenControlRequest(
    @field:SerializedName("path")
    val path: String
) : Request(URI) {

    companion object {
        const val URI = "base.command.screentouch"

        const val ACTION_PRESS = "press"
        const val ACTION_LONG_PRESS = "longPress"

        const val ACTION_SLIDE = "slide"

        const val ACTION_ROBOT_AUDIO_MUTE = "audioMute"
        const val ACTION_ROBOT_AUDIO_UNMUTE = "audioUnmute"
        const val ACTION_ROBOT_VIDEO_MUTE = "videoMute"
        const val ACTION_ROBOT_VIDEO_UNMUTE = "videoUnmute"
        const val ACTION_START_SHARING = "startScreenShare"
        const val ACTION_STOP_SHARING = "stopScreenShare"
    }
}
