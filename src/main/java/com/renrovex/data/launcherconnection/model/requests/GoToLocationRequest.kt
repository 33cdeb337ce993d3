/*
 * Command to move to a named location, serialised as uri base.command.move.goto.location plus a
 * location field.
 */
package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

class GoToLocationRequest(
    @field:SerializedName("location")
    val location: String
) : Request(URI) {

    /**
     * Puts the location ahead of the base Request text.
     */
    override fun toString(): String = "GoToLocationRequest{location='$location'} ${super.toString()}"

    companion object {
        private const val URI = "base.command.move.goto.location"
    }
}
