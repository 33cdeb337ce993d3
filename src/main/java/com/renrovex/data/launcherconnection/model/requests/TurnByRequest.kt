/*
 * Turn command with a private azimuth in degrees under uri base.command.move.turnby.
 */
package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

class TurnByRequest(
    @field:SerializedName("azimuth")
    private val azimuth: Int
) : Request(URI) {

    companion object {
        private const val URI = "base.command.move.turnby"
        /**
         * Left is positive 90 and right negative 90, so the sign of azimuth picks the direction.
         */
        const val TURN_LEFT_DEGREES = 90

        const val TURN_RIGHT_DEGREES = -90
    }
}
