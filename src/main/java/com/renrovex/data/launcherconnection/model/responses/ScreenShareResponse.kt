/*
 * Screen-share event for URI whose only payload is the isSharing flag, while the status fields
 * keep their defaults.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class ScreenShareResponse(
    @SerializedName("isSharing") val isSharing: Boolean
) : Response(URI) {
    companion object {
        const val URI = "base.event.screenshare"
    }
}
