/*
 * Carries a volume level and its requester under fixed JSON keys.
 */
package com.renrovex.temimessaging

import com.google.gson.annotations.SerializedName

data class VolumeInfo(
        @SerializedName("volume") val volume: Int,
        @SerializedName("requestedBy") val requestedBy: String
)
