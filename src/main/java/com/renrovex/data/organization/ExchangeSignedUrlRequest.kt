/*
 * Request body for OrganizationApi.exchangeSignedUrl: a required list of media entries plus
 * optional width, height, type and region.
 */
package com.renrovex.data.organization

import com.google.gson.annotations.SerializedName

data class ExchangeSignedUrlRequest @JvmOverloads constructor(
    @SerializedName("medias")
    val medias: List<String>,
    @SerializedName("width")
    val width: Int? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("region")
    val region: String? = null,
) {
    companion object {
        const val TYPE_WAKE_WORD = "wakeWord"
        const val TYPE_SPEED_TEST = "speedTest"
    }
}
