/*
 * Map-lost event for URI with an empty status, descriptionId 0 and the given description, such as
 * DESCRIPTION_LOST.
 */
package com.renrovex.data.launcherconnection.model.responses

class MapLostResponse(
    description: String
) : Response(URI, "", 0, description) {
    companion object {
        const val URI = "base.event.map.lost"
        const val DESCRIPTION_LOST = "lost"
    }
}
