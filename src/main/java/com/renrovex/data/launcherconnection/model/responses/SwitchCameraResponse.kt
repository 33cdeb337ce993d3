/*
 * Camera switch event for URI where JSON field narrow maps to isNarrow; it has status and
 * description but no source, which stays null.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class SwitchCameraResponse(
    @SerializedName("narrow") val isNarrow: Boolean,
    status: String,
    descriptionId: Int,
    description: String
) : Response(URI, status, descriptionId, description) {
    companion object {
        const val URI = "base.event.camera.switch"
    }
}
