/*
 * Request body for starting phone number verification. @JvmOverloads also gives Java callers a
 * two-argument constructor that uses the default secret.
 */
package com.renrovex.data.verification.model

import com.google.gson.annotations.SerializedName

class VerifyNumberRequest @JvmOverloads constructor(
  @SerializedName("clientId") private val clientId: String,
  @SerializedName("phoneNumber") private val phoneNumber: String,
  @SerializedName("secret") private val secret: String = "YOUR_VERIFICATION_SECRET"
)
