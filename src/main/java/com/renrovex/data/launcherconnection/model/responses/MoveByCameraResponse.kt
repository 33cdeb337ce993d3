/*
 * Movement event for URI that carries x and y floats along with the status, description and source
 * fields it passes to Response.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class MoveByCameraResponse(
    @SerializedName("x") val x: Float,
    @SerializedName("y") val y: Float,
    status: String,
    descriptionId: Int,
    description: String,
    source: String?
) : Response(URI, status, descriptionId, description, source) {
    companion object {
        const val URI = "base.event.move.bycamera"
    }

    /**
     * Builds a readable dump that leaves out source and ends with Response's inherited toString;
     * for example, x 1 and y 2 give "x=1.0, y=2.0, status='going', ...".
     */
    override fun toString(): String {
        return "MoveByCameraResponse{" +
                "x=" + x +
                ", y=" + y +
                ", status='" + status + '\''.toString() +
                ", descriptionId=" + descriptionId +
                ", description='" + description + '\''.toString() +
                "} " + super.toString()
    }
}
