/*
 * Models the battery event as a Gson-mapped response whose uri is always URI, with value equality
 * over its three battery fields.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class BatteryInfoResponse(
    @SerializedName("status") val batteryStatus: Int,
    @SerializedName("isCharging") val isCharging: Boolean,
    @SerializedName("isLowBattery") val isLowBattery: Boolean
) : Response(URI) {
    companion object {
        const val URI = "base.event.battery.info"
    }

    override fun equals(other: Any?): Boolean {
        // Null or any other type fails the safe cast and returns false; inherited fields such as
        // uri and status take no part in equality.
        val other = other as? BatteryInfoResponse ?: return false

        return (isCharging == other.isCharging) && (isLowBattery == other.isLowBattery) &&
                (batteryStatus == other.batteryStatus)
    }

    /**
     * Hashes the same three fields that equals compares, folding each boolean in with multiplier
     * 31.
     */
    override fun hashCode(): Int {
        var result = batteryStatus
        result = 31 * result + isCharging.hashCode()
        result = 31 * result + isLowBattery.hashCode()
        return result
    }
}
