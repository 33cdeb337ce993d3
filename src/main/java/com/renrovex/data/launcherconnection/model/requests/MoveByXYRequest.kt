/*
 * Command with integer x and y under uri base.command.move.bycamera; unlike LookAtXYRequest it
 * takes Int, not Float.
 */
package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

class MoveByXYRequest(
    @field:SerializedName("x")
    val x: Int,
    @field:SerializedName("y")
    val y: Int
) : Request(URI) {

    companion object {
        const val URI = "base.command.move.bycamera"
    }
}
