/*
 * Gson body for cancelling a PIN code request, keyed by client id, phone number and request id.
 */
package com.renrovex.data.verification.model

import com.google.gson.annotations.SerializedName

class CancelPinCodeRequest(
  @SerializedName("clientId") private val clientId: String,
  @SerializedName("phoneNumber") private val phoneNumber: String,
  @SerializedName("requestId") private val requestId: String
)
