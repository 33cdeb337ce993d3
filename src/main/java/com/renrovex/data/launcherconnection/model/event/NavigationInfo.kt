/*
 * Signed navigation report: a NavigationRequest plus its signature string.
 */
package com.renrovex.data.launcherconnection.model.event

import com.google.gson.annotations.SerializedName

data class NavigationInfo(
    @SerializedName("request")
    val request: NavigationRequest,
    @SerializedName("signature")
    val signature: String
) {
    /**
     * Gson uses this no-arg constructor, so absent fields keep empty strings, code 0 and null
     * extras.
     */
    constructor() : this(NavigationRequest("", "", 0, null), "")
}
