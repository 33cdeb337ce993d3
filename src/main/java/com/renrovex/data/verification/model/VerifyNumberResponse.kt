package com.renrovex.data.verification.model

import com.google.gson.annotations.SerializedName

/**
 * Gson response for number verification, carrying request ids and a mock PIN code. Any field
 * missing from the JSON stays null.
 */
data class VerifyNumberResponse(
  @SerializedName("mockRequestId") private val mockRequestId: String? = null,
  @SerializedName("mockPincode") val mockPinCode: String? = null,
  @SerializedName("requestId") private val requestId: String? = null
) {

  /**
   * Returns only requestId, so the result is null whenever that field was absent.
   */
  fun getFlavoredRequestId(): String? = requestId
}
