package com.renrovex.data.launcherconnection.model.event

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * State of one robot activity as the robot reports it: "start" while it runs, "complete" after.
 */
@Keep
enum class Status {
    @SerializedName("start")
    START,

    @SerializedName("complete")
    COMPLETE
}
