/*
 * Movement event response for URI that carries the target as JSON field location, along with the
 * status, description and source fields it passes to Response.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class GoToLocationResponse(
    @SerializedName("location") val location: String,
    status: String,
    descriptionId: Int,
    description: String,
    source: String?
) : Response(URI, status, descriptionId, description, source) {
    companion object {
        const val URI = "base.event.move.goto.location"
    }
}
