/*
 * Command deleting a saved location by name, serialised as uri base.command.delete.location with a
 * locationName field.
 */
package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

class DeleteLocationRequest(
    @field:SerializedName("locationName")
    val locationName: String
) : Request(URI) {

    /**
     * Appends the base Request text.
     */
    override fun toString(): String = "DeleteLocationRequest{locationName='$locationName'} ${super.toString()}"

    companion object {
        private const val URI = "base.command.delete.location"
    }
}
