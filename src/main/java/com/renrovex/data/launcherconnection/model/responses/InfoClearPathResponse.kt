/*
 * Info response for URI that holds the clearpath JSON array as an IntArray, while status and
 * description keep their defaults.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class InfoClearPathResponse(
    @SerializedName("clearpath") val clearPath: IntArray
) : Response(URI) {
    companion object {
        const val URI = "base.info.clearpath"
    }
}
