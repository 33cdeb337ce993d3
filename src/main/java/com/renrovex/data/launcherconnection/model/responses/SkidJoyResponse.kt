/*
 * Joystick-style movement event for URI that carries x and y floats along with the status,
 * description and source fields of Response.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class SkidJoyResponse(
    @SerializedName("x") val x: Float,
    @SerializedName("y") val y: Float,
    status: String,
    descriptionId: Int,
    description: String,
    source: String?
) : Response(URI, status, descriptionId, description, source) {
    companion object {
        const val URI = "base.event.move.skidjoy"
    }

    /**
     * Leaves source out of the dump and appends the inherited toString; for example, x 0.5 and y
     * -1 print "x=0.5, y=-1.0".
     */
    override fun toString(): String {
        return "SkidJoyResponse{" +
                "x=" + x +
                ", y=" + y +
                ", status='" + status + '\''.toString() +
                ", descriptionId=" + descriptionId +
                ", description='" + description + '\''.toString() +
                "} " + super.toString()
    }
}
