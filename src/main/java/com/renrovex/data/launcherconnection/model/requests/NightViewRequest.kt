/*
 * Command toggling camera night mode through the enabled flag, sent with uri
 * base.command.camera.night.
 */
package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

class NightViewRequest(
    @field:SerializedName("enabled")
    val enabled: Boolean
) : Request(URI) {

    companion object {
        private const val URI = "base.command.camera.night"
    }
}
