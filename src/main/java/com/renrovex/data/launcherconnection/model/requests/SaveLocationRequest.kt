package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

/**
 * Command saving a location by name, serialised as uri base.command.save.location with a
 * locationName field.
 */
class SaveLocationRequest(
    @field:SerializedName("locationName")
    val locationName: String
) : Request(URI) {

    /**
     * Puts the location name before the base uri text.
     */
    override fun toString(): String = "SaveLocationRequest{locationName='$locationName'} ${super.toString()}"

    companion object {
        private const val URI = "base.command.save.location"
    }
}
