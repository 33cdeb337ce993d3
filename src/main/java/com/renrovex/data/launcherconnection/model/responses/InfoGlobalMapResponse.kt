/*
 * Info response for URI that describes an uncompressed map through globalWidth, globalHeight,
 * width, height, an origin, a resolution and the data string.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class InfoGlobalMapResponse(
    @SerializedName("globalWidth") val globalWidth: Int,
    @SerializedName("globalHeight") val globalHeight: Int,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("originX") val orgX: Int,
    @SerializedName("originY") val orgY: Int,
    @SerializedName("resolution") val resolution: Float,
    @SerializedName("data") val data: String
) : Response(URI) {
    companion object {
        const val URI = "base.info.globalmap.bitmap.uncompressed"
    }
}
