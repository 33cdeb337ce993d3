/*
 * Battery reading stored under snake_case JSON keys; the charging state is an Int, not a Boolean.
 */
package com.renrovex.data.launcherconnection.model.event

import com.google.gson.annotations.SerializedName

data class BatteryRequest(
    @SerializedName("is_charging")
    val isCharging: Int,
    @SerializedName("battery_level")
    val batteryLevel: Int,
    @SerializedName("timestamp")
    val timestamp: String
)
