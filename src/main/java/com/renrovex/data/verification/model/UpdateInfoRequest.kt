package com.renrovex.data.verification.model

import com.google.gson.annotations.SerializedName

/**
 * Req object to update user information.
 */
class UpdateInfoRequest (
  @SerializedName("username") private val username: String,
  @SerializedName("email") private val email: String?,
  @SerializedName("profile_image") private val profile: String
)
