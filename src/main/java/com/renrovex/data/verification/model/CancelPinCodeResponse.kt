/*
 * Gson response holding the cancel call's status string, which stays null when the JSON omits it.
 */
package com.renrovex.data.verification.model

import com.google.gson.annotations.SerializedName

data class CancelPinCodeResponse(
  @SerializedName("status") var status: String? = null
)
