package com.renrovex.data.robots.model.info

import com.google.gson.annotations.SerializedName

/**
 * The feature compatibility of a robot.
 */
data class FeatureCompatibility(
    @SerializedName("features")
    val features: Features,
    @SerializedName("robotId")
    val robotId: String
) {

    /**
     * Checks if telepresence is supported, and if it does, checks if it supports
     * multiParty.
     */
    fun isCreateHostMeetingSupported(): Boolean = features.telepresence?.config?.multiParty == true

    val isCreateHostMeetingSupported: Boolean
        @JvmName("isCreateHostMeetingSupportedProperty") get() = isCreateHostMeetingSupported()

    /**
     * Checks if telepresence is supported, and if it does, check if the field uidType is supported
     * and returns `true` if the value is "string"
     */
    val isCreateLinkSupported: Boolean get() = features.telepresence?.config?.uidType == "string"
}
