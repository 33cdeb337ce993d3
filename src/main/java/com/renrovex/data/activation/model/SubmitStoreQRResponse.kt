/*
 * Reply holding only the status string of the QR submission.
 */
package com.renrovex.data.activation.model

import com.google.gson.annotations.SerializedName

class SubmitStoreQRResponse(
    @SerializedName("status")
    val status: String
)
