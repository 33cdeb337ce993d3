/*
 * Command carrying float x and y coordinates to look at, under uri base.command.lookatxy.
 */
package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

class LookAtXYRequest(
    @SerializedName("x")
    val x: Float,
    @SerializedName("y")
    val y: Float
) : Request(URI) {

    /**
     * Prints the coordinates ahead of the base uri text.
     */
    override fun toString(): String = "LookAtXYRequest{x=$x, y=$y} ${super.toString()}"

    companion object {
        private const val URI = "base.command.lookatxy"
    }
}
