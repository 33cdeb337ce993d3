/*
 * Repose event for URI identified by commandId; it takes no source, which stays null, and
 * DESCRIPTION_TURN_COMPLETE holds one description value.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class ReposeResponse(
    @SerializedName("commandId") val commandId: String,
    status: String,
    descriptionId: Int,
    description: String
) : Response(URI, status, descriptionId, description) {
    companion object {
        const val URI = "base.event.repose"
        const val DESCRIPTION_TURN_COMPLETE = "TURN_COMPLETE"
    }
}
