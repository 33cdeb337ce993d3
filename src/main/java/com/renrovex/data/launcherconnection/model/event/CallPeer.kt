package com.renrovex.data.launcherconnection.model.event

import androidx.annotation.Keep

/**
 * The other side of the robot's ongoing call: its client id and display name.
 */
@Keep
data class CallPeer(
    val id: String = "",
    val name: String = ""
)
