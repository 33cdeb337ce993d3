/*
 * Request body asking for a verification's status by client id and request id.
 */
package com.renrovex.data.verification.model

import com.google.gson.annotations.SerializedName

class VerifyStatusRequest (
  @SerializedName("clientId") private val clientId: String,
  @SerializedName("requestId") private val requestId: String
)
