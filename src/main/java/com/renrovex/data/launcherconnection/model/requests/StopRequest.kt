/*
 * Stop command naming what to halt in its command string, under uri base.command.stop.
 */
package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

class StopRequest(
    @field:SerializedName("command")
    val command: String
) : Request(URI) {

    /**
     * Shows the command name before the base text.
     */
    override fun toString(): String = "StopRequest{command='$command'} ${super.toString()}"

    companion object {
        private const val URI = "base.command.stop"
    }
}
