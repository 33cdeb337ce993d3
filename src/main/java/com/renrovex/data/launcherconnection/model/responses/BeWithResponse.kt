/*
 * Movement event response for URI that adds no fields and passes status, description and optional
 * source straight to Response.
 */
package com.renrovex.data.launcherconnection.model.responses

class BeWithResponse(
    status: String,
    descriptionId: Int,
    description: String,
    source: String?
) : Response(URI, status, descriptionId, description, source) {
    companion object {
        const val URI = "base.event.move.bewith"
    }
}
