/*
 * Touch payload of x and y coordinate lists, an action name and a duration; every field is
 * nullable, and Gson omits nulls by default.
 */
package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

class ScreenControlTouchBody(
    @SerializedName("xPath")
    val xPath: List<Int?>? = null,
    @SerializedName("yPath")
    val yPath: List<Int?>? = null,
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("duration")
    val duration: Long? = null
)
