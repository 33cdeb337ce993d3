/*
 * Turn event for URI that carries azimuth and speed floats along with the status, description and
 * source fields it passes to Response.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class TurnByResponse(
    @SerializedName("azimuth") val azimuth: Float,
    @SerializedName("speed") val speed: Float,
    status: String,
    descriptionId: Int,
    description: String,
    source: String?
) : Response(URI, status, descriptionId, description, source) {
    companion object {
        const val URI = "base.event.move.turnby"
    }
}
