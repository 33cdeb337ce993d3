/*
 * Gson response holding the verification status string, which is null when the JSON omits it.
 */
package com.renrovex.data.verification.model

import com.google.gson.annotations.SerializedName

data class VerifyStatusResponse(
  @SerializedName("status") var status: String? = null
)
