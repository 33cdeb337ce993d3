package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

/**
 * One joystick step: x is the sideways part and y the forward part of the stick direction.
 */
class SkidJoyRequest(
    @field:SerializedName("x")
    val x: Int,
    @field:SerializedName("y")
    val y: Double
) : Request(URI) {

    companion object {
        const val URI = "base.command.move.skidjoy"
    }
}
