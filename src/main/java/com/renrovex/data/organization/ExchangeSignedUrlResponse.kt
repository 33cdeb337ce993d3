/*
 * One element of the signed-URL reply, pairing a media key with its URL.
 */
package com.renrovex.data.organization

import com.google.gson.annotations.SerializedName

data class ExchangeSignedUrlResponse(
    @SerializedName("mediaKey")
    val mediaKey: String,
    @SerializedName("signedUrl")
    val signedUrl: String,
)
