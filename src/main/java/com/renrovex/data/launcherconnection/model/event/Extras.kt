/*
 * Position payload with x, y and yaw floats and a location name, keyed for Gson.
 */
package com.renrovex.data.launcherconnection.model.event

import com.google.gson.annotations.SerializedName

data class Extras(
    @SerializedName("x")
    val x: Float,
    @SerializedName("y")
    val y: Float,
    @SerializedName("yaw")
    val yaw: Float,
    @SerializedName("location")
    val location: String
)
