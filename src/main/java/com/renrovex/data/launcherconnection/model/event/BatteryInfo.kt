/*
 * Signed battery report pairing a request body with a signature string, keyed for Gson.
 */
package com.renrovex.data.launcherconnection.model.event

import com.google.gson.annotations.SerializedName

data class BatteryInfo(
    @SerializedName("request")
    val request: BatteryRequest,
    @SerializedName("signature")
    val signature: String
) {
    /**
     * Gson uses this no-arg constructor, so fields missing from the JSON stay zero or empty.
     */
    constructor() : this(BatteryRequest(0, 0, ""), "")
}
