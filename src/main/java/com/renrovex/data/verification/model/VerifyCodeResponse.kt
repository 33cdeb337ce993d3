/*
 * Gson response carrying the client id and a certificate id that may be null.
 */
package com.renrovex.data.verification.model

import com.google.gson.annotations.SerializedName

class VerifyCodeResponse(
    @SerializedName("clientId") val clientId: String,
    @SerializedName("certificateId") val certificateId: String?
)
