package com.renrovex.temitelepresence.model

/**
 * One message on the call's data stream, sent as JSON. type names the channel of the message:
 * "launcherCommands" carries a robot request or response as payload, "sipCommands" a call signal
 * such as "ping", "declined" or "abort".
 */
data class DataStreamObject(
    val payload: String,
    val type: String
)
